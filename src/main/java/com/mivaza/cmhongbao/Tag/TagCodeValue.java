/*
 * Pairs a tag code with its value and lets Android pass it through a Parcel.
 */
package com.mivaza.cmhongbao.Tag;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 标签编号与标签值
 */

public class TagCodeValue implements Parcelable {
    public long tagCode;
    public String tagValue;

    public TagCodeValue() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the code and then the value; the Parcel constructor must read them back in this
        // same order.
        dest.writeLong(this.tagCode);
        dest.writeString(this.tagValue);
    }

    protected TagCodeValue(Parcel in) {
        this.tagCode = in.readLong();
        this.tagValue = in.readString();
    }

    /**
     * Lets Android rebuild TagCodeValue objects and arrays from a Parcel.
     */
    public static final Creator<TagCodeValue> CREATOR = new Creator<TagCodeValue>() {
        @Override
        public TagCodeValue createFromParcel(Parcel source) {
            return new TagCodeValue(source);
        }

        @Override
        public TagCodeValue[] newArray(int size) {
            return new TagCodeValue[size];
        }
    };
}
