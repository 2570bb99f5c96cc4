package com.mivaza.cmhongbao.Tag;

/**
 * 类介绍：标签值（有些标签是有多个值的）
 *
 */

public class TagOption {//标签值  可能有多个值
    /**
     * Several options can share one tagCode, one per value.
     */
    public long tagCode; //标签编号
    public String tagOptionName;    //标签值名称
    public int tagOptionCode;   //标签值编号
}
