package com.mivaza.cmhongbao.bean;

/**
 * Describe: 车辆信息
 */
public class Car {

    /**
     * All three fields are plain strings and stay null until set.
     */
    public String type; // 类型
    public String value;
    public String brand;    // 车辆品牌
}
