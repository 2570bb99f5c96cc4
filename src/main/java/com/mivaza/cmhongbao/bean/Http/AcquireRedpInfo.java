/*
 * Carries the result of acquiring a red packet item: acquired and deleted flags as 1/0 ints, the
 * item id and the amount. It moves between Android components as a Parcelable, writing and reading
 * its four fields in one fixed order.
 */
package com.mivaza.cmhongbao.bean.Http;

import android.os.Parcel;
import android.os.Parcelable;

public class AcquireRedpInfo implements Parcelable {
    public int isAcquired;  // 是否被领取 1-是 0-否
    public int isRedpDeleted;   // 是否被删除 1-是 0-否
    public long redpItemId; // 红包具体红包的Id
    public float redpMoney;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.isAcquired);
        dest.writeInt(this.isRedpDeleted);
        dest.writeLong(this.redpItemId);
        dest.writeFloat(this.redpMoney);
    }

    public AcquireRedpInfo() {
    }

    /**
     * Reads int, int, long, float, mirroring writeToParcel; the long must be read as a long or
     * every later field misaligns.
     */
    protected AcquireRedpInfo(Parcel in) {
        this.isAcquired = in.readInt();
        this.isRedpDeleted = in.readInt();
        this.redpItemId = in.readLong();
        this.redpMoney = in.readFloat();
    }

    public static final Creator<AcquireRedpInfo> CREATOR = new Creator<AcquireRedpInfo>() {
        @Override
        public AcquireRedpInfo createFromParcel(Parcel source) {
            return new AcquireRedpInfo(source);
        }

        @Override
        public AcquireRedpInfo[] newArray(int size) {
            return new AcquireRedpInfo[size];
        }
    };
}
