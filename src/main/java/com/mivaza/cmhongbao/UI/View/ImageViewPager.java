package com.mivaza.cmhongbao.UI.View;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager for pages of zoomable PhotoViews. A PhotoView's pinch can hand the pager pointer indexes
 * it no longer tracks; as in ADViewPager, those two exceptions are swallowed and the event reported
 * as unhandled.
 */
public class ImageViewPager extends ViewPager {

    public ImageViewPager(Context context) {
        super(context);
    }

    public ImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException ex) {
        }
        return false;
    }
}
