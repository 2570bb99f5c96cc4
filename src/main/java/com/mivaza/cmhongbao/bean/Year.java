package com.mivaza.cmhongbao.bean;

/**
 * Describe: 选择年份信息
 */
public class Year {

    /**
     * A year plus the lowest and highest year that may be chosen.
     */
    private int value;  // 本身的年份
    private int minYear;    // 最小年份
    private int maxYear;    // 最大年份
}
