package com.mivaza.cmhongbao.UI.View;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

/**
 * A View with coin count and duration fields and a nested Coin holder.
 */
public class CoinView extends View {

    private int mDuration = 2000;
    private int mCoinCount = 20;


    public CoinView(Context context) {
        super(context);
    }

    public CoinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CoinView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Only the base View drawing runs here, so the view shows its background and nothing more.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    public class Coin{

        int x;
        int y;
        float alpha;

    }
}
