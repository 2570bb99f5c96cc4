/*
 * Empty subclass of WXCallbackActivity that inherits all its behavior unchanged.
 */
package com.mivaza.cmhongbao.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
