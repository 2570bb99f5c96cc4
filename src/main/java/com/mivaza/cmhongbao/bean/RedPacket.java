/*
 * Plain data holder for a red packet's details: sender, total in cents, count and progress. Its
 * kind and send status are held as enums, not the int codes used in IndexPageCard.
 */
package com.mivaza.cmhongbao.bean;

/**
 * 红包的详细信息
 */
public class RedPacket {

    public long id;
    public String title;
    public String description;
    public String fromName;
    public String fromImg;
    public String fromID;
    public int progress;    // 总红包数(未领取+已领取)
    public long totalMoney; // 红包总金额（分）
    public int count;   // 个数
    public TYPE type;
    public STATUS status;   // 红包发送状态

    // 红包信息存储类型
    public enum TYPE {
        NORMAL_REDPACKET, LUCKLY_REDPACKET
    }

    // 红包状态类型
    public enum STATUS {
        SENDING, FAIL, RUNNING, RUN_OUT
    }
}
