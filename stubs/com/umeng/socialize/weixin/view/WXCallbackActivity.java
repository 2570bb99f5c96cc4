// Stand-in for the social sign-in SDK's WeChat callback screen (Umeng social WXCallbackActivity). Not the real SDK.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * WeChat would start this screen to hand back a sign-in. The stand-in answers sign-ins itself
 * (UMShareAPI), so there is nothing to deliver and the screen closes at once.
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
