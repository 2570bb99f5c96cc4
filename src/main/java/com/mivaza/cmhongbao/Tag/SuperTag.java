/*
 * Holds one entry of the tag list, either a tag or a tag folder as itemType records with 1 or 2,
 * the same values as TYPE_TAG and TYPE_TAG_FOLDER. getLastUpdateTime turns the stored update time
 * into display text.
 */
package com.mivaza.cmhongbao.Tag;

import android.text.TextUtils;

import org.joda.time.DateTime;
import org.joda.time.Months;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * 记录标签列表中，一个元素的数据信息（可能是标签、标签文件夹）
 */

public class SuperTag {
    public static final int TYPE_TAG = 1;
    public static final int TYPE_TAG_FOLDER = 2;

    public String lastUpdateTime; //最后更新时间
    public int tagBoardItemId;
    public int sequence;
    public byte itemType; //1标签 2文件夹
    public TagInfo tagInfo;
    public TagFolderInfo tagFolderInfo;
    public int isNeedInput = 1; //是否需要用户手动填写标记 0 不需要 1需要，默认需要

    /**
     * Returns "" for a null or empty time and "待更新" when more than three whole months have passed.
     * Otherwise it returns the stored string unchanged. Exactly three months still shows the time,
     * since the test is strictly greater.
     */
    public String getLastUpdateTime(){
        String updateTimeStr = "";
        if(!TextUtils.isEmpty(lastUpdateTime)){
            DateTime now = DateTime.now();
            DateTimeFormatter format = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
            // The string must match yyyy-MM-dd HH:mm:ss, or Joda's parse throws.
            DateTime lastUpdate = DateTime.parse(lastUpdateTime, format);
            if(Months.monthsBetween(lastUpdate, now).getMonths() > 3){
                updateTimeStr = "待更新";
            }else{
                updateTimeStr = lastUpdateTime;
            }
        }
        return updateTimeStr;
    }
}
