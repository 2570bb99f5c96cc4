package com.mivaza.viewpagerindicatorlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Draws one circle per page of a ViewPager, centred in a row: the pages' circles in light gray, and
 * over them a circle in the theme's colorPrimary that slides with the pager's scroll.
 */
public class CirclePageIndicator extends PageIndicatorView {

    private final Paint mPagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPagePaint.setColor(0xFFDDDDDD);
        mRadius = 3 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom() + 1;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float step = 4 * mRadius;
        float firstX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f - step * (count - 1) / 2f;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(firstX + step * i, y, mRadius, mPagePaint);
        }
        canvas.drawCircle(firstX + step * getPosition(count), y, mRadius, mPaint);
    }
}
