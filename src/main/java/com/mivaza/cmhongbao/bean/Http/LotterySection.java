package com.mivaza.cmhongbao.bean.Http;

public class LotterySection {

    /**
     * Same 1 to 4 status codes as LotterySectionInfo and MyLotteryOrder. Keep these values in
     * step.
     */
    public static final int STATUS_ING = 1;//进行中
    public static final int STATUS_COMPLETE = 2;//已完成
    public static final int STATUS_WAIT_OPERATE = 3;//等待运营操作
    public static final int STATUS_OPERATED = 4;//运营已操作

    public int status;//状态
    public long sectionNumber;//期号
    public int totalManTime;//总参与人次
    public String winnerHeadImgUrl;//中奖者头像
    public String winnerUserId;//中奖者用户ID
    public String winnerNickname;//中奖者昵称
    public int buyAmount;//中奖者中奖码个数
    public String createTime;//开奖时间
    public int winningNumber;//幸运码
    public String lotteryDrawTime;// 本期开奖的精确时间
}
