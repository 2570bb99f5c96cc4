/*
 * Plain field holder with no methods; callers fill and read the fields directly.
 */
package com.mivaza.cmhongbao.bean.Http;

public class WinningInfo{

    public String winnerUserId;
    public String headImgUrl;
    public String nickname;
    public long productId;
    public String productName;
    public long sectionNumber;
    public String lotteryDrawTime;
}
