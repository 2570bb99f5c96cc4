/*
 * Holds one tag's code, name, type and value, and lets Android pass it through a Parcel. tagType
 * is compared against the TYPE_* constants in getShowValue. TagInFolder extends the parcel layout
 * written here.
 */
package com.mivaza.cmhongbao.Tag;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Type;

/**
 * 标签信息
 */

public class TagInfo implements Parcelable{

    public long tagCode; //标签code
    public String tagName; //标签名称
    public String tagType; //标签类型，见 TYPE_* 常量
    public String tagValue; //标签值

    /**
     * Possible values of tagType, matched in getShowValue.
     */
    public static final String TYPE_ADDRESS = "address";
    public static final String TYPE_SEX = "sex";
    public static final String TYPE_WEIGHT = "weight";
    public static final String TYPE_HEIGHT = "height";
    public static final String TYPE_MULTIPLE = "multiple";
    public static final String TYPE_YEAR = "year";
    public static final String TYPE_OPTION = "option";
    public static final String TYPE_BIRTHDAY = "birthday";
    public static final String TYPE_CARS = "cars";
    public static final String TYPE_JOB = "job";
    public static final String TYPE_CHILDREN = "children";
    public static final String TYPE_BOOLEAN = "boolean";


    /**
     * Starts from tagValue, and no branch changes it. So each listed type, and any other type
     * string, returns tagValue as it is.
     */
    public String getShowValue(Type type){
        String showValue = tagValue;
        switch (tagType){
            case TYPE_ADDRESS:
                showValue = tagValue;
                break;
            case TYPE_SEX:
                break;
            case TYPE_WEIGHT:
                break;
            case TYPE_HEIGHT:
                break;
            case TYPE_MULTIPLE:
                break;
            case TYPE_YEAR:
                break;
            case TYPE_OPTION:
                break;
            case TYPE_BIRTHDAY:
                break;
            case TYPE_CARS:
                break;
            case TYPE_JOB:
                break;
            case TYPE_CHILDREN:
                break;
            case TYPE_BOOLEAN:
                break;
        }
        return showValue;
    }

    public void formatValue(){

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel layout is code, name, type, value. The Parcel constructor reads it back in
        // the same order, and TagInFolder appends its own fields after it, so reordering these
        // lines breaks both.
        dest.writeLong(this.tagCode);
        dest.writeString(this.tagName);
        dest.writeString(this.tagType);
        dest.writeString(this.tagValue);
    }

    public TagInfo() {
    }

    protected TagInfo(Parcel in) {
        this.tagCode = in.readLong();
        this.tagName = in.readString();
        this.tagType = in.readString();
        this.tagValue = in.readString();
    }

    /**
     * Rebuilds plain TagInfo objects; TagInFolder declares its own creator.
     */
    public static final Creator<TagInfo> CREATOR = new Creator<TagInfo>() {
        @Override
        public TagInfo createFromParcel(Parcel source) {
            return new TagInfo(source);
        }

        @Override
        public TagInfo[] newArray(int size) {
            return new TagInfo[size];
        }
    };
}
