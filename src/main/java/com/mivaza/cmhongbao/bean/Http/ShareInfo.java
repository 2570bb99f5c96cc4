package com.mivaza.cmhongbao.bean.Http;

/**
 * 拆红包分享数据
 */
public class ShareInfo {

    /**
     * Plain holder with no Parcelable support.
     */
    public String description;
    public String shareUrl;
    public String smsMessage;
    public String thumbImageUrl;
    public String title;

}
