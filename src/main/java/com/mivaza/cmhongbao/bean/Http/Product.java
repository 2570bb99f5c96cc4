/*
 * Plain data holder for a product in a lottery listing, with its section number and person-time
 * counts.
 */
package com.mivaza.cmhongbao.bean.Http;

public class Product {
    public long productId;
    public String productName;
    public String thumbImgUrl;
    public int stock;
    public long sectionNumber;//期数
    public int leftManTime; //剩余人次
    public int totalManTime;//总人次
    public int isTop;//是否置顶展示
}
