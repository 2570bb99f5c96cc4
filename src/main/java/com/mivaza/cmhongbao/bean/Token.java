/*
 * Holds a user id, a token string and a long date, all private.
 */
package com.mivaza.cmhongbao.bean;

/**
 * Describe: 用户的Token信息
 */
public class Token {

    private String userId;
    private String token;
    private long date;
}
