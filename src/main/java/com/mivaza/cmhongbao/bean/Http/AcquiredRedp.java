/*
 * Describes a red packet the user has received and turns its deletion flag and expiration time
 * into a colored status label. getStatusSpanned checks deletion first, then parses expirationTime
 * and compares it with the current time. The Parcelable methods write and read the seven fields in
 * one fixed order.
 */
package com.mivaza.cmhongbao.bean.Http;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;

import org.joda.time.DateTime;
import org.joda.time.Hours;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * 已领取的红包信息
 */
public class AcquiredRedp implements Parcelable{

    public String acquireTime;  // 红包被领取的时间
    public String expirationTime;   // 红包过期的时间
    public int isRedpDeleted;   // 该红包是否被删除了，0-未删除，1-删除
    public long redpId;
    public float redpMoney; //红包多少元,单位元
    public int redpType;    // 红包类型: 1-拼手气,2-普通
    public String title;

    /**
     * Returns grey 已删除 when deleted, grey 已结束 when expired, and otherwise red remaining days and
     * hours. expirationTime must match yyyy-MM-dd HH:mm; text in another format makes Joda throw
     * IllegalArgumentException.
     */
    public Spanned getStatusSpanned() {
        if (isRedpDeleted == 1) {
            return Html.fromHtml("<font color='#999999'>已删除</font>");
        }
        final DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm");
        DateTime dateTimeExpiration = DateTime.parse(expirationTime, fmt);
        DateTime dateTimeNow = DateTime.now();
        // The test "< 1" passes for zero as well as negative results, so an expiration exactly
        // equal to now also counts as ended.
        if (dateTimeExpiration.compareTo(dateTimeNow) < 1)
            return Html.fromHtml("<font color='#999999'>已结束</font>");
        else {
            // Whole hours are truncated and then split: 50 hours left gives 2天2小时, while 30
            // minutes left gives 0天0小时 and still counts as active.
            Hours hours = Hours.hoursBetween(dateTimeNow, dateTimeExpiration);
            int alreadyHour = hours.getHours();
            int day = alreadyHour / 24;
            int hour = alreadyHour % 24;
            return Html.fromHtml("<font color='#F55B5B'>" + "剩余" + day + "天" + hour + "小时" + "</font>");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.acquireTime);
        dest.writeString(this.expirationTime);
        dest.writeInt(this.isRedpDeleted);
        dest.writeLong(this.redpId);
        dest.writeFloat(this.redpMoney);
        dest.writeInt(this.redpType);
        dest.writeString(this.title);
    }

    public AcquiredRedp() {
    }

    /**
     * Field order must mirror writeToParcel exactly.
     */
    protected AcquiredRedp(Parcel in) {
        this.acquireTime = in.readString();
        this.expirationTime = in.readString();
        this.isRedpDeleted = in.readInt();
        this.redpId = in.readLong();
        this.redpMoney = in.readFloat();
        this.redpType = in.readInt();
        this.title = in.readString();
    }

    public static final Parcelable.Creator<AcquiredRedp> CREATOR = new Parcelable.Creator<AcquiredRedp>() {
        @Override
        public AcquiredRedp createFromParcel(Parcel source) {
            return new AcquiredRedp(source);
        }

        @Override
        public AcquiredRedp[] newArray(int size) {
            return new AcquiredRedp[size];
        }
    };
}
