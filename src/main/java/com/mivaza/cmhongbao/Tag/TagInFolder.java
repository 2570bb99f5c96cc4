/*
 * Extends TagInfo with the code and value of another tag that this one depends on. These two
 * fields are parceled after the parent's four fields.
 */
package com.mivaza.cmhongbao.Tag;

import android.os.Parcel;
import android.os.Parcelable;

public class TagInFolder extends TagInfo {

    public long dependOnTagCode; //匹配用户标签code
    public String dependOnTagValue; //匹配标签值


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields are written first so the Parcel constructor stays in step, since it calls
        // super(in) before reading these two.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.dependOnTagCode);
        dest.writeString(this.dependOnTagValue);
    }

    public TagInFolder() {
    }

    protected TagInFolder(Parcel in) {
        super(in);
        this.dependOnTagCode = in.readLong();
        this.dependOnTagValue = in.readString();
    }

    /**
     * Shadows TagInfo.CREATOR so that unparceling through this class yields a TagInFolder with
     * both extra fields.
     */
    public static final Parcelable.Creator<TagInFolder> CREATOR = new Parcelable.Creator<TagInFolder>() {
        @Override
        public TagInFolder createFromParcel(Parcel source) {
            return new TagInFolder(source);
        }

        @Override
        public TagInFolder[] newArray(int size) {
            return new TagInFolder[size];
        }
    };
}
