package com.mivaza.cmhongbao.bean;

/**
 * Describe: 生日范围信息
 */
public class Birthday {

    /**
     * minAge and maxAge bound the range, kept with a value string.
     */
    private int minAge; // 最小年龄
    private int maxAge; // 最大年龄
    private String value;
}
