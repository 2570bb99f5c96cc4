/*
 * Plain data holder for one of the user's lottery orders; status takes one of the four STATUS_
 * constants, from ongoing through handled by operations.
 */
package com.mivaza.cmhongbao.bean.Http;

public class MyLotteryOrder {
    public static final int STATUS_ING = 1;//进行中
    public static final int STATUS_COMPLETE = 2;//已完成
    public static final int STATUS_WAIT_OPERATE = 3;//等待运营操作
    public static final int STATUS_OPERATED = 4;//运营已操作

    public long productId;
    public int buyAmount;
    public int status;
    public String productName;
    public String thumbImgUrl;
    public int sectionNumber;
    public String createTime;
    public String winnerNickname;
    public String winnerUserId;
}
