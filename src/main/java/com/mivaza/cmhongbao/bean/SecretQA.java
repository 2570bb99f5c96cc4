/*
 * Plain data holder pairing a security question with its answer.
 */
package com.mivaza.cmhongbao.bean;

/**
 * 密码保护问题与答案
 */
public class SecretQA {

    public String secretQuestion;    // 密保问题
    public String secretAnswer; // 密保答案
}
