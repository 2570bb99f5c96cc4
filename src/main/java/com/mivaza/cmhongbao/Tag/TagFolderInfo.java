package com.mivaza.cmhongbao.Tag;

/**
 * 类介绍：标签文件夹
 */

public class TagFolderInfo {//标签文件夹

    /**
     * Unset fields keep the Java defaults, 0 and null.
     */
    public long tagFolderId;  //文件夹编号
    public String tagFolderName;//文件夹名称
}
