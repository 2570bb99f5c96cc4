package com.mivaza.cmhongbao.bean;

/**
 * 孩子的信息
 */
public class Child {

    /**
     * sex is a boxed Integer, so it may be null. Unboxing it then throws.
     */
    public Integer sex; // 性别
    public String birthday; // 生日
}
