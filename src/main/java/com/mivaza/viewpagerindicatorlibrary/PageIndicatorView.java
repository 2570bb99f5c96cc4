/*
 * Base view for pager indicators. It registers itself as the ViewPager's page change listener,
 * records the current page and the scroll fraction, invalidates so subclasses redraw, and forwards
 * each callback to an optional outer listener. Subclasses read getPageCount and getPosition in
 * onDraw and paint with mPaint. setViewPager must come before setCurrentItem, which dereferences
 * the pager. During a scroll, onPageScrolled drives the position; onPageSelected moves it only
 * while the pager is idle, so a settling scroll is not cut short.
 */
package com.mivaza.viewpagerindicatorlibrary;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * The part the indicators share: follows a ViewPager's pages and scroll, and passes the pager's
 * callbacks on to the listener set here. {@link #mPaint} has the theme's colorPrimary.
 */
public abstract class PageIndicatorView extends View implements PageIndicator {

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
    private int mCurrentPage;
    private float mPositionOffset;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedValue value = new TypedValue();
        // With resolveRefs true a reference is followed to the final value, and value.data then
        // holds the ARGB int set on the paint.
        context.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, value, true);
        mPaint.setColor(value.data);
    }

    /** The pager's page count, 0 without a pager or adapter. */
    protected int getPageCount() {
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    /** Where the current page stands, between pages while the pager scrolls. */
    protected float getPosition(int count) {
        // The clamp keeps the position inside the drawn pages when the adapter shrank below the
        // stored page: with 3 pages and mCurrentPage 5 it gives 2 plus the offset.
        return Math.min(mCurrentPage, count - 1) + mPositionOffset;
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        // Detaching from the previous pager first stops it from still driving this view after a
        // switch.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        // The position starts at the pager's current page with no offset, so the first draw needs
        // no scroll callback.
        mCurrentPage = mViewPager.getCurrentItem();
        mPositionOffset = 0;
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // The pager's own callbacks may follow, and the stored state is also set directly so a
        // redraw shows the target page at once.
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        mPositionOffset = 0;
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The state is stored only so onPageSelected can tell a jump from a scroll.
        mScrollState = state;
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPositionOffset = positionOffset;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // A jump without scrolling reports only this call.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mCurrentPage = position;
            mPositionOffset = 0;
            invalidate();
        }
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }
}
