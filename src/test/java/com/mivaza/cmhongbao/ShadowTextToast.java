package com.mivaza.cmhongbao;

import android.content.Context;
import android.os.Build;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Host shim (robolectric.properties): Robolectric's text toast never has a view, which is what the
 * platform does only for apps that target SDK 30 or above. For an app that targets 29 or below,
 * as this one does, the platform gives a text toast its view (ToastUtils measures it); so does this.
 */
@Implements(Toast.class)
public class ShadowTextToast extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.R) {
            TextView view = new TextView(context);
            view.setText(text);
            toast.setView(view);
        }
        return toast;
    }
}
