/*
 * Shows short toasts through the application context, so callers need no Activity.
 */
package com.mivaza.cmhongbao.UI.Utils;

import android.view.Gravity;
import android.widget.Toast;

import com.mivaza.commonlibrary.App.AppBaseContext;

public class ToastUtils {

    public static void showHttpMsg(String desc){
        Toast.makeText(AppBaseContext.appBaseContext, desc, Toast.LENGTH_SHORT).show();
    }

    public static void showHttpMsg(int desc){
    }



    public static void showMsg(String msg) {
        Toast toast = Toast.makeText(AppBaseContext.appBaseContext, msg, Toast.LENGTH_SHORT);
        // Shifts the centered toast left and up by half of its view's measured size at this
        // moment.
        toast.setGravity(Gravity.CENTER, -toast.getView().getMeasuredWidth() / 2, -toast.getView
                ().getMeasuredHeight() / 2);
        toast.show();
    }

    public static void showMsg(int resId) {
        // Resolves the string resource and shows it centered, the same way as showMsg(String).
        showMsg(AppBaseContext.getAppContext().getString(resId));
    }
}
