/*
 * Summarises the user's wallet: the balance plus counts and money totals for red packets received
 * and sent. It moves between Android components as a Parcelable, writing float, int, float, float,
 * int in that order and reading them back the same way.
 */
package com.mivaza.cmhongbao.bean.Http;

import android.os.Parcel;
import android.os.Parcelable;

public class MyAccountInfo implements Parcelable {
    public float balance; //用户的零钱包的余额
    public int totalAcquiredRedpCount;  //用户总共抢到了多少个红包
    public float totalRedpMoneyAcquired;    //用户总共抢到了多少钱的红包
    public float totalRedpMoneySent;    //用户总共发送了多少钱的红包
    public int totalSentRedpCount;  //用户总共发送了多少个红包

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.balance);
        dest.writeInt(this.totalAcquiredRedpCount);
        dest.writeFloat(this.totalRedpMoneyAcquired);
        dest.writeFloat(this.totalRedpMoneySent);
        dest.writeInt(this.totalSentRedpCount);
    }

    public MyAccountInfo() {
    }

    /**
     * The reads must follow writeToParcel exactly. Swapping two float reads would not fail: it
     * would silently exchange the totals, because both values have the same type.
     */
    protected MyAccountInfo(Parcel in) {
        this.balance = in.readFloat();
        this.totalAcquiredRedpCount = in.readInt();
        this.totalRedpMoneyAcquired = in.readFloat();
        this.totalRedpMoneySent = in.readFloat();
        this.totalSentRedpCount = in.readInt();
    }

    public static final Parcelable.Creator<MyAccountInfo> CREATOR = new Parcelable.Creator<MyAccountInfo>() {
        @Override
        public MyAccountInfo createFromParcel(Parcel source) {
            return new MyAccountInfo(source);
        }

        @Override
        public MyAccountInfo[] newArray(int size) {
            return new MyAccountInfo[size];
        }
    };
}
