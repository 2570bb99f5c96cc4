package com.mivaza.cmhongbao.bean;

/**
 * Describe: 体重信息
 */
public class Weight {

    /**
     * A weight plus the range and step its picker offers, all as floats.
     */
    private float value;    // 当前体重
    private float minWeight;    // 选择体重的最小值
    private float maxWeight;    // 选择体重的最大值
    private float chooseStep;   // 选择体重的步长
}
