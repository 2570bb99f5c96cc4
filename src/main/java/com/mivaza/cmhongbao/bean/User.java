/*
 * Holds the logged-in user's identifiers, token, invite codes and profile. The class and its
 * nested profile are both Serializable, so the whole object graph can be serialized.
 */
package com.mivaza.cmhongbao.bean;

import java.io.Serializable;

public class User implements Serializable{

    public String uuid;     // 设备uuid
    public String token;
    public String inviteCode;    // 被邀请码
    public String myInviteCode;    // 我的邀请码
    public String mobile;
    public String userId;   // 用户id

    public UserInfo userInfo;

    public static class UserInfo implements Serializable{
        public String headImgUrl;   // 头像地址
        public String nickname;
    }
}
