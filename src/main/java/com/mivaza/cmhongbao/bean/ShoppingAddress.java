/*
 * A delivery address that can travel in a Parcel. writeToParcel writes the six fields in a fixed
 * order and the Parcel constructor reads them back in that same order. The two getters join the
 * parts with no separators.
 */
package com.mivaza.cmhongbao.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 夺宝奖品的收货地址。
 */
public class ShoppingAddress implements Parcelable {
    public String name;     // 收货人
    public String mobile;
    public String province;
    public String city;
    public String district;
    public String address;  // 详细地址

    /**
     * 省市区，不含详细地址；未选择的部分为空。
     */
    public String getAddressWithOutDetailStr() {
        // Null parts become empty, so province "A", city "B" and no district give "AB".
        StringBuilder sb = new StringBuilder();
        sb.append(province == null ? "" : province)
                .append(city == null ? "" : city)
                .append(district == null ? "" : district);
        return sb.toString();
    }

    /**
     * 省市区加详细地址。
     */
    public String getAddressStr() {
        // The detail line is appended directly to the region text; a null detail adds nothing.
        return getAddressWithOutDetailStr() + (address == null ? "" : address);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in the Parcel constructor; a new field has to be
        // added to both in the same position.
        dest.writeString(this.name);
        dest.writeString(this.mobile);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.district);
        dest.writeString(this.address);
    }

    public ShoppingAddress() {
    }

    protected ShoppingAddress(Parcel in) {
        this.name = in.readString();
        this.mobile = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.district = in.readString();
        this.address = in.readString();
    }

    /**
     * Android uses this creator to rebuild the object, for example when it is read back from an
     * Intent extra.
     */
    public static final Parcelable.Creator<ShoppingAddress> CREATOR = new Parcelable.Creator<ShoppingAddress>() {
        @Override
        public ShoppingAddress createFromParcel(Parcel source) {
            return new ShoppingAddress(source);
        }

        @Override
        public ShoppingAddress[] newArray(int size) {
            return new ShoppingAddress[size];
        }
    };
}
