/*
 * Plain data holder for a banner that points to a resource through its type and sourceId.
 */
package com.mivaza.cmhongbao.bean;

public class Banner {

    public static final int TYPE_ARTICLE = 1;//普通文章

    public long bannerId;
    public String bannerImageUrl;
    public long sourceId;   // type对应的资源的id
    public int type;    // 1-普通文章
    public String title;
}
