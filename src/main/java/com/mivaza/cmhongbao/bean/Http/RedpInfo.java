/*
 * Carries the input for creating a red packet: its type, count, total fee, texts, target mobile
 * numbers and a list of Condition entries. getMap copies the fields into a map keyed by field name
 * and sorted by key. The Parcel methods pass the object between Android components and nest each
 * Condition through its own CREATOR.
 */
package com.mivaza.cmhongbao.bean.Http;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 红包信息
 */

public class RedpInfo implements Parcelable {

    /**
     * These are the intended values for redpType, but nothing in this class checks that redpType
     * holds one of them.
     */
    public static final int REDP_TYPE_LUCKY = 1;//幸运红包
    public static final int REDP_TYPE_NORMAL = 2;//普通红包

    /**
     * A null list survives parceling: writeTypedList writes a null marker, and
     * createTypedArrayList reads it back as null.
     */
    public List<Condition> conditionList;
    public String photosUrl;
    public String promotionUrl;
    public int redpCount;
    public int redpType;
    public String targetMobiles;
    public String title;
    public float totalFee;

    /**
     * One entry of the condition list. Its three fields are parceled as a long, a string and a
     * string, in that order.
     */
    public static class Condition implements Parcelable {
        public long tagCode;
        public String tagCondition;
        public String tagType;

        public Condition() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.tagCode);
            dest.writeString(this.tagCondition);
            dest.writeString(this.tagType);
        }

        protected Condition(Parcel in) {
            this.tagCode = in.readLong();
            this.tagCondition = in.readString();
            this.tagType = in.readString();
        }

        public static final Parcelable.Creator<Condition> CREATOR = new Parcelable.Creator<Condition>() {
            @Override
            public Condition createFromParcel(Parcel source) {
                return new Condition(source);
            }

            @Override
            public Condition[] newArray(int size) {
                return new Condition[size];
            }
        };
    }


    /**
     * photosUrl must be non-null, and only the ends of the whole string are trimmed. For example,
     * "a,b" yields a list holding a and b.
     */
    public List<String> getPhotosUrlList() {
        List<String> result = null;
        String[] temp = photosUrl.trim().split(",");
        if ((temp != null) && (temp.length >= 1)) {
            result = new ArrayList<>();
            for (String str : temp) {
                result.add(str);
            }
        }
        return result;
    }

    public RedpInfo() {
    }

    /**
     * Keys are the field names, so the TreeMap orders them alphabetically, which here equals
     * insertion order. Primitive fields are boxed, and conditionList goes in as the list object
     * itself. Null fields become null values, which TreeMap accepts because only keys are
     * compared.
     */
    public TreeMap getMap() {
        TreeMap<String, Object> result = new TreeMap<>();
        result.put("conditionList", this.conditionList);
        result.put("photosUrl", this.photosUrl);
        result.put("promotionUrl", this.promotionUrl);
        result.put("redpCount", this.redpCount);
        result.put("redpType", this.redpType);
        result.put("targetMobiles", this.targetMobiles);
        result.put("title", this.title);
        result.put("totalFee", this.totalFee);

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list is written first, so the Parcel constructor must read it first, through
        // createTypedArrayList with Condition.CREATOR.
        dest.writeTypedList(conditionList);
        dest.writeString(this.photosUrl);
        dest.writeString(this.promotionUrl);
        dest.writeInt(this.redpCount);
        dest.writeInt(this.redpType);
        dest.writeString(this.targetMobiles);
        dest.writeString(this.title);
        dest.writeFloat(totalFee);
    }


    protected RedpInfo(Parcel in) {
        this.conditionList = in.createTypedArrayList(Condition.CREATOR);
        this.photosUrl = in.readString();
        this.promotionUrl = in.readString();
        this.redpCount = in.readInt();
        this.redpType = in.readInt();
        this.targetMobiles = in.readString();
        this.title = in.readString();
        this.totalFee = in.readFloat();
    }

    public static final Parcelable.Creator<RedpInfo> CREATOR = new Parcelable.Creator<RedpInfo>() {
        @Override
        public RedpInfo createFromParcel(Parcel source) {
            return new RedpInfo(source);
        }

        @Override
        public RedpInfo[] newArray(int size) {
            return new RedpInfo[size];
        }
    };
}
