package com.mivaza.commonlibrary.UI.Utils;

import android.content.Context;

/**
 * 屏幕尺寸换算
 */
public class DisplayUtils {

    /**
     * dp 转 px，四舍五入到最近的像素，例如 density 2.0 时 6dp 为 12px，0.5dp 为 1px。
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
