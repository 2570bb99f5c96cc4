package com.mivaza.cmhongbao.UI.View;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Message layout for a red packet. Click listeners are attached to mLayout, which onCreate makes, so
 * onCreate must run before setOnClickListener is called.
 */
public class RedPacketLayout implements IMessageLayout {
    private ViewGroup mLayout;

    private STATE mState = STATE.SEND_ING;

    @Override
    public void onCreate(Context context) {
        mLayout = new FrameLayout(context);
    }

    @Override
    public ViewGroup getLayout() {
        return mLayout;
    }

    @Override
    public void onStateChange(int nowState) {
        mState = STATE.values()[nowState];
    }

    @Override
    public void refreshLayout() {
        switch (mState) {
            default:
                return;
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        mLayout.setOnClickListener(listener);
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
    }
}
