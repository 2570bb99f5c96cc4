/*
 * Holds a purchase count and a lottery number string and moves them between Android components as
 * a Parcelable. It writes the int first and then the string, and reads them back in that order.
 * CREATOR lets the framework rebuild one from a Parcel or size an array of them.
 */
package com.mivaza.cmhongbao.bean.Http;

import android.os.Parcel;
import android.os.Parcelable;

public class MyLotteryOrderInfo implements Parcelable {
    public int buyAmount;
    public String lotteryNumber;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.buyAmount);
        dest.writeString(this.lotteryNumber);
    }

    public MyLotteryOrderInfo() {
    }

    protected MyLotteryOrderInfo(Parcel in) {
        this.buyAmount = in.readInt();
        this.lotteryNumber = in.readString();
    }

    public static final Parcelable.Creator<MyLotteryOrderInfo> CREATOR = new Parcelable.Creator<MyLotteryOrderInfo>() {
        @Override
        public MyLotteryOrderInfo createFromParcel(Parcel source) {
            return new MyLotteryOrderInfo(source);
        }

        @Override
        public MyLotteryOrderInfo[] newArray(int size) {
            return new MyLotteryOrderInfo[size];
        }
    };
}
