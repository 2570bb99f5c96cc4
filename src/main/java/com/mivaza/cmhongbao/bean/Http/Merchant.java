/*
 * Plain data holder for a merchant; merchantType holds one of the three TYPE_ constants.
 */
package com.mivaza.cmhongbao.bean.Http;

public class Merchant {
    public static final int TYPE_E_COMMERCE = 1;//电商
    public static final int TYPE_PHYSICA_STORE = 2;//实体
    public static final int TYPE_OTHERS = 3;//其他

    public int merchantId;
    public String merchantName;
    public int merchantType;
}
