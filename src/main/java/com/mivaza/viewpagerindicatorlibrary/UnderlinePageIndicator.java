package com.mivaza.viewpagerindicatorlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * Draws a line under the current page of a ViewPager: the view's width is split into one slot per
 * page, and the line covers the slot of the current page, sliding with the pager's scroll. The
 * line has the theme's colorPrimary.
 */
public class UnderlinePageIndicator extends PageIndicatorView {

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (1f * count);
        float left = getPaddingLeft() + pageWidth * getPosition(count);
        canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), mPaint);
    }
}
