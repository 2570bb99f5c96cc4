package com.mivaza.cmhongbao.UI.View;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Message layout for a red packet. Click listeners are attached to mLayout, so mLayout must be set
 * before setOnClickListener is called.
 */
public class RedPacketLayout implements IMessageLayout {
    private ViewGroup mLayout;

    private STATE mState;

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public ViewGroup getLayout() {
        return null;
    }

    @Override
    public void onStateChange(int nowState) {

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
