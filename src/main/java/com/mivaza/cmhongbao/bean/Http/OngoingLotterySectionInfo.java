/*
 * Plain data holder for the counts and start time of an ongoing lottery section.
 */
package com.mivaza.cmhongbao.bean.Http;

public class OngoingLotterySectionInfo {
    public long sectionNumber;//期号
    public int totalManTime;//总人次
    public int leftManTime;//剩余人次
    public String createTime;//开始时间
}
