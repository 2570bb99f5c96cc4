package com.mivaza.cmhongbao.bean;

/**
 * 地址标签的值，以JSON保存；字段与 AddressForChoose 相同。
 */
public class Address extends AddressForChoose {
}
