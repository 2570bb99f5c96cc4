/*
 * Describes one crowdfunding entry of the user: product, section number, status, purchase count
 * and winner. It moves between Android components as a Parcelable. Its nine fields are written in
 * declaration order and read back in the same order by the Parcel constructor, and CREATOR lets
 * the framework rebuild instances.
 */
package com.mivaza.cmhongbao.bean.Http;

import android.os.Parcel;
import android.os.Parcelable;

public class MyCrowedFundInfo implements Parcelable {

    /**
     * Only the ongoing status has a name here; status can still hold any int sent in.
     */
    public static final int STATUS_ING = 1;//正在参与

    public int buyAmount;//中奖者中奖码个数
    public String createTime;//开奖时间
    public long productId;//商品ID
    public String productName;//商品名称
    public long sectionNumber;//期号
    public int status;//状态
    public String thumbImgUrl;//商品缩略图
    public String winnerNickname;//中奖者昵称
    public String winnerUserId;//中奖者用户ID

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * productId and sectionNumber are written as longs. Reading either one back as an int would
     * misalign every field after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.buyAmount);
        dest.writeString(this.createTime);
        dest.writeLong(this.productId);
        dest.writeString(this.productName);
        dest.writeLong(this.sectionNumber);
        dest.writeInt(this.status);
        dest.writeString(this.thumbImgUrl);
        dest.writeString(this.winnerNickname);
        dest.writeString(this.winnerUserId);
    }

    public MyCrowedFundInfo() {
    }

    protected MyCrowedFundInfo(Parcel in) {
        this.buyAmount = in.readInt();
        this.createTime = in.readString();
        this.productId = in.readLong();
        this.productName = in.readString();
        this.sectionNumber = in.readLong();
        this.status = in.readInt();
        this.thumbImgUrl = in.readString();
        this.winnerNickname = in.readString();
        this.winnerUserId = in.readString();
    }

    public static final Parcelable.Creator<MyCrowedFundInfo> CREATOR = new Parcelable.Creator<MyCrowedFundInfo>() {
        @Override
        public MyCrowedFundInfo createFromParcel(Parcel source) {
            return new MyCrowedFundInfo(source);
        }

        @Override
        public MyCrowedFundInfo[] newArray(int size) {
            return new MyCrowedFundInfo[size];
        }
    };
}
