/*
 * Holds the fields returned by a login call: token, invite codes, mobile, ids and a nested
 * profile.
 */
package com.mivaza.cmhongbao.bean.Http;

/**
 * Describe: 登录服务器获取到的信息
 */
public class LoginData{

    public String token;
    public String inviteCode;    // 被邀请码
    public String myInviteCode;    // 我的邀请码
    public String mobile;
    public String userId;
    public String uuid;
    public UserInfo userInfo;

    class UserInfo{
        public String headImgUrl;   // 头像地址
        public String nickName;
    }
}
