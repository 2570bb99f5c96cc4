// Stand-in for the social sign-in SDK's platform enum (Umeng social SHARE_MEDIA). Not the real SDK.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    WEIXIN,
    SINA
}
