package com.mivaza.cmhongbao.bean;

/**
 * Describe: 小孩的信息（用于填写信息时的数据对象）
 */
public class ChildForChoose {

    public Integer sex; // 性别
    /**
     * Ages are in months and boxed, so null means unset.
     */
    public Integer max; // 最大(月龄)
    public Integer min; // 最小(月龄)
}
