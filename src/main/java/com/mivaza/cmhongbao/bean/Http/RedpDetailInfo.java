/*
 * Holds one red packet's details as read from JSON, turns its comma-separated photo string into a
 * list, and builds a status text from the deleted flag and the expiration timestamp. Instances
 * also move between Android components through Parcel. writeToParcel and the Parcel constructor
 * must handle the nineteen fields in the same order and with the same types.
 */
package com.mivaza.cmhongbao.bean.Http;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.Hours;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * 红包详情
 */

public class RedpDetailInfo implements Parcelable {
    @Expose public String createTime;
    /**
     * Must match the pattern yyyy-MM-dd HH:mm for getStatus to parse it. getStatus judges expiry
     * from this string and the device clock, and does not read isExpire.
     */
    @Expose public String expirationTime;
    @Expose public int isAllRedpSent;
    @Expose public int isExpire;
    /**
     * getStatus treats only the value 1 as deleted; any other value falls through to the time
     * check.
     */
    @Expose public int isRedpDeleted;
    @Expose public String photosUrl;
    @Expose public String promotionUrl;
    @Expose public int redpCount;
    @Expose public String senderUserId;
    @Expose public String title;
    @Expose public float totalFee;

    @Expose public int isAcquired;
    @Expose public int isRefunded;
    @Expose public float redpMoney;
    @Expose public int sentRedpCount;
    @Expose public float sentRedpMoney;
    @Expose public String senderName;
    @Expose public String senderImageUrl;

    @Expose public float maxMoney;

    /**
     * Splits photosUrl on commas after trimming the whole string, so photosUrl must be non-null.
     * The pieces themselves are not trimmed, so " a.jpg, b.jpg " yields "a.jpg" and " b.jpg". A
     * new list is built on each call.
     */
    public ArrayList<String> getPhotosUrlList() {
        ArrayList<String> result = null;
        String[] temp = photosUrl.trim().split(",");
        if ((temp != null) && (temp.length >= 1)) {
            result = new ArrayList<>();
            for (String str : temp) {
                result.add(str);
            }
        }
        return result;
    }


    public RedpDetailInfo() {
    }

    /**
     * 获取状态文字
     * @return 已删除、已过期，或剩余的天数和小时数
     */
    public String getStatus() {
        String status;
        if (isRedpDeleted == 1) {
            status = "已删除";
        } else {
            //计算时间差
            DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm");
            // Throws IllegalArgumentException when the string does not match the pattern. The
            // parsed time is taken in the device's default time zone.
            DateTime expirationTime = DateTime.parse(this.expirationTime, formatter);
            DateTime now = DateTime.now();
            // A compareTo result below 1 means the expiration is not after now, so an instant
            // equal to now already counts as expired.
            if (expirationTime.compareTo(now) < 1) {
                status = "已过期";
            } else {
                // hoursBetween counts whole hours and drops the rest, so 50 hours 40 minutes gives
                // 50, shown as 2 days 2 hours. Less than one hour left shows 0 days 0 hours.
                int hours = Hours.hoursBetween(now, expirationTime).getHours();
                int days = hours / 24;
                status = "剩余" + days + "天" + (hours % 24) + "小时";
            }
        }
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format. The Parcel constructor reads the same fields in the same
        // sequence, so a new field must go at the same position in both.
        dest.writeString(this.createTime);
        dest.writeString(this.expirationTime);
        dest.writeInt(this.isAllRedpSent);
        dest.writeInt(this.isExpire);
        dest.writeInt(this.isRedpDeleted);
        dest.writeString(this.photosUrl);
        dest.writeString(this.promotionUrl);
        dest.writeInt(this.redpCount);
        dest.writeString(this.senderUserId);
        dest.writeString(this.title);
        dest.writeFloat(this.totalFee);
        dest.writeInt(this.isAcquired);
        dest.writeInt(this.isRefunded);
        dest.writeFloat(this.redpMoney);
        dest.writeInt(this.sentRedpCount);
        dest.writeFloat(this.sentRedpMoney);
        dest.writeString(this.senderName);
        dest.writeString(this.senderImageUrl);
        dest.writeFloat(this.maxMoney);
    }

    protected RedpDetailInfo(Parcel in) {
        this.createTime = in.readString();
        this.expirationTime = in.readString();
        this.isAllRedpSent = in.readInt();
        this.isExpire = in.readInt();
        this.isRedpDeleted = in.readInt();
        this.photosUrl = in.readString();
        this.promotionUrl = in.readString();
        this.redpCount = in.readInt();
        this.senderUserId = in.readString();
        this.title = in.readString();
        this.totalFee = in.readFloat();
        this.isAcquired = in.readInt();
        this.isRefunded = in.readInt();
        this.redpMoney = in.readFloat();
        this.sentRedpCount = in.readInt();
        this.sentRedpMoney = in.readFloat();
        this.senderName = in.readString();
        this.senderImageUrl = in.readString();
        this.maxMoney = in.readFloat();
    }

    /**
     * Parcel uses this to rebuild instances, and Parcelable requires the field to be named
     * CREATOR.
     */
    public static final Parcelable.Creator<RedpDetailInfo> CREATOR = new Parcelable.Creator<RedpDetailInfo>() {
        @Override
        public RedpDetailInfo createFromParcel(Parcel source) {
            return new RedpDetailInfo(source);
        }

        @Override
        public RedpDetailInfo[] newArray(int size) {
            return new RedpDetailInfo[size];
        }
    };
}
