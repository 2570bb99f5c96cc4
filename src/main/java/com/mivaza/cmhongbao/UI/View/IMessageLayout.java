/*
 * Defines a custom message layout that the host creates, refreshes, wires for clicks and long
 * clicks, and tells about sending progress. STATE names the three sending states.
 */
package com.mivaza.cmhongbao.UI.View;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface IMessageLayout {

    public enum STATE {
        SEND_ING, SEND_SUCC, SEND_FAILE
    }

    /**
     * 创建时调用
     */
    void onCreate(Context context);


    /**
     * 给自定义布局设置点击事件
     */
    void setOnClickListener(View.OnClickListener onClickListener);

    /**
     * Long-press counterpart of setOnClickListener for the custom layout.
     */
    void setOnLongClickListener(View.OnLongClickListener onClickListener);

    /**
     * 更新布局
     */
    void refreshLayout();

    /**
     * custom layout的状态变化
     *
     * @param state See {@link IMessageLayout.STATE}
     */
    void onStateChange(int state);


    /**
     * 获取布局
     */
    ViewGroup getLayout();
}
