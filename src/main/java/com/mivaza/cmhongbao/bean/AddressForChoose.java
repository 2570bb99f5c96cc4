/*
 * Holds a chosen address as named levels from province down to community, plus a coordinate, a uid
 * and a radius, and carries it between Android components as a Parcelable. A Parcel is read back
 * in sequence, so writeToParcel and the Parcel constructor must handle the same fields in the same
 * order with the same types. CREATOR is the hook the framework calls to rebuild instances or size
 * arrays of them.
 */
package com.mivaza.cmhongbao.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressForChoose implements Parcelable{
    public String province; // 省
    public String city;     // 市
    public String district; // 区县
    public String subdistrict;  // 街道
    public String community;    // 小区
    public double longitude;    // 经度
    public double latitude;     // 纬度
    public String uid;      // 定位获取锁的唯一标示
    /**
     * Starts at 3000 for instances built with the no-arg constructor; the unit is not stated in
     * this code. A parcelled copy keeps whatever value was set.
     */
    public int radius = 3 * 1000;

    @Override
    public String toString() {
        // Joins the parts with no separator, province first. A null part adds nothing.
        StringBuilder sb = new StringBuilder();
        sb.append(province == null ? "" : province)
                .append(city == null ? "" : city).append(district == null ? "" : district)
                .append(subdistrict == null ? "" : subdistrict).append(community == null ? "" : community);
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout. Adding a field means writing it here and reading it at
        // the same position in the Parcel constructor.
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.district);
        dest.writeString(this.subdistrict);
        dest.writeString(this.community);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
        dest.writeString(this.uid);
        dest.writeInt(this.radius);
    }

    public AddressForChoose() {
    }

    /**
     * Reads each field in exactly the order writeToParcel wrote it; one read out of place would
     * shift every later value.
     */
    protected AddressForChoose(Parcel in) {
        this.province = in.readString();
        this.city = in.readString();
        this.district = in.readString();
        this.subdistrict = in.readString();
        this.community = in.readString();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        this.uid = in.readString();
        this.radius = in.readInt();
    }

    public static final Parcelable.Creator<AddressForChoose> CREATOR = new Parcelable.Creator<AddressForChoose>() {
        @Override
        public AddressForChoose createFromParcel(Parcel source) {
            return new AddressForChoose(source);
        }

        @Override
        public AddressForChoose[] newArray(int size) {
            return new AddressForChoose[size];
        }
    };
}
