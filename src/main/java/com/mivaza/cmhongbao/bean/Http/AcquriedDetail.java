/*
 * Plain data holder for one acquisition of a shared red packet: who took it, when, and how much.
 */
package com.mivaza.cmhongbao.bean.Http;

/**
 * 与我分享的红包的被领取的详情
 */
public class AcquriedDetail {

    public String acquiredTime; // 领取时间
    public String headImgUrl;   // 头像地址
    public String nickName;
    public long redpItemId;
    public float redpMoney;
    public String userId;   // 领取用户id
}
