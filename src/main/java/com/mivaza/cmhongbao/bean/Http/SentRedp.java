/*
 * Describes one red packet the user sent and derives its status from the deleted flag and
 * expireTime. getStatus returns plain text, and getStatusSpanned returns the same wording wrapped
 * in a coloured font tag. Both reparse expireTime against the current clock on every call. The
 * Parcel constructor reads the seven fields in the order writeToParcel writes them.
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
 * 发出去的红包
 */
public class SentRedp implements Parcelable {
    public String createTime;
    /**
     * Parsed with the pattern yyyy-MM-dd HH:mm in the default time zone. A string that does not
     * match makes both status methods throw IllegalArgumentException.
     */
    public String expireTime;
    public int isRedpDeleted;
    public long redpId;
    public int redpType;
    public String title;
    public float totalFee;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.createTime);
        dest.writeString(this.expireTime);
        dest.writeInt(this.isRedpDeleted);
        dest.writeLong(this.redpId);
        dest.writeInt(this.redpType);
        dest.writeString(this.title);
        dest.writeFloat(this.totalFee);
    }

    public SentRedp() {
    }

    protected SentRedp(Parcel in) {
        this.createTime = in.readString();
        this.expireTime = in.readString();
        this.isRedpDeleted = in.readInt();
        this.redpId = in.readLong();
        this.redpType = in.readInt();
        this.title = in.readString();
        this.totalFee = in.readFloat();
    }

    public static final Parcelable.Creator<SentRedp> CREATOR = new Parcelable.Creator<SentRedp>() {
        @Override
        public SentRedp createFromParcel(Parcel source) {
            return new SentRedp(source);
        }

        @Override
        public SentRedp[] newArray(int size) {
            return new SentRedp[size];
        }
    };

    /**
     * 获取状态文字
     * @return 已删除、已结束，或剩余的天数和小时数
     */
    public String getStatus() {
        String status;
        if (isRedpDeleted == 1) {
            status = "已删除";
        } else {
            //计算时间差
            DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm");
            DateTime expirationDateTime = DateTime.parse(this.expireTime, formatter);
            DateTime now = DateTime.now();
            // An expiration not after now, including one equal to now, counts as ended.
            if (expirationDateTime.compareTo(now) < 1) {
                status = "已结束";
            } else {
                // Only whole hours count, so 25 hours 59 minutes gives 25, shown as 1 day 1 hour.
                int hours = Hours.hoursBetween(now, expirationDateTime).getHours();
                int days = hours / 24;
                status = "剩余" + days + "天" + (hours % 24) + "小时";
            }
        }
        return status;
    }

    /**
     * @return 带颜色的状态文字
     */
    public Spanned getStatusSpanned() {
        // Keep these branches in step with getStatus. Deleted and ended share one colour, and time
        // remaining uses another.
        Spanned status;
        if (isRedpDeleted == 1) {
            status = Html.fromHtml("<font color='#999999'>" + "已删除" + "</font>");
        } else {
            //计算时间差
            DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm");
            DateTime expirationDateTime = DateTime.parse(this.expireTime, formatter);
            DateTime now = DateTime.now();
            if (expirationDateTime.compareTo(now) < 1) {
                status = Html.fromHtml("<font color='#999999'>" + "已结束" + "</font>");
            } else {
                int hours = Hours.hoursBetween(now, expirationDateTime).getHours();
                int days = hours / 24;
                status = Html.fromHtml("<font color='#F55B5B'>" + ("剩余" + days + "天" + (hours % 24) + "小时") + "</font>");
            }
        }
        return status;
    }
}
