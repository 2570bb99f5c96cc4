/*
 * Holds sex constants 1 and 2 plus private value and rule fields.
 */
package com.mivaza.cmhongbao.bean;

/**
 * 性别
 */
public class Sex {

    public static final int MALE = 1; // 男
    public static final int FAMALE = 2; // 女

    private int value;
    private int rule;
}
