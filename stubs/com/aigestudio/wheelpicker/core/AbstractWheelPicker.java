// Stand-in for the wheel picker library's AbstractWheelPicker (com.aigestudio.wheelpicker, 1.0
// API); not the real library: a small working replacement written for this app's callers.
package com.aigestudio.wheelpicker.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items: it shows five rows around the selected one, a drag or fling
 * turns it, and when it comes to rest on an item it calls onWheelSelected(index, text) and then
 * onWheelScrollStateChanged(0). Scroll states: 0 idle, 1 dragging, 2 scrolling by itself.
 * setItemIndex selects an item at once and reports it the same way; setData does not report.
 * Subclasses draw the rows.
 */
public abstract class AbstractWheelPicker extends View {

    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;
    private static final int SCROLL_STATE_SCROLLING = 2;

    public interface OnWheelChangeListener {
        void onWheelScrolling(float deltaX, float deltaY);

        void onWheelSelected(int index, String data);

        void onWheelScrollStateChanged(int state);
    }

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final int itemCount = 5;
    protected final int itemHeight;
    protected int textColor = 0xFF999999;
    protected int currentTextColor = 0xFF333333;

    private List<String> data = new ArrayList<>();
    private float offset; // pixels the wheel is turned; item i is centred at i * itemHeight
    private int state = SCROLL_STATE_IDLE;
    private boolean flinging;
    private float lastY;
    private OnWheelChangeListener listener;
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    private final Runnable animation = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            offset = scroller.getCurrY();
            invalidate();
            if (more && !scroller.isFinished()) {
                postOnAnimation(this);
            } else if (flinging) {
                flinging = false;
                snap();
            } else {
                settle();
            }
        }
    };

    public AbstractWheelPicker(Context context) {
        this(context, null);
    }

    public AbstractWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Text size is fixed at 18 sp, the row count at five, and attrs is only passed on to View,
        // so XML attributes for the wheel are ignored here, unlike the library's picker, which
        // reads its item count, text size and colours from them.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        itemHeight = Math.round(textSize * 2.2f);
        scroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }

    /** Replaces the items; the selected index stays, cut to the new size. */
    public void setData(List<String> data) {
        this.data = data == null ? new ArrayList<String>() : new ArrayList<>(data);
        stopScrolling();
        offset = clampIndex(getCurrentIndex()) * itemHeight;
        requestLayout();
        invalidate();
    }

    public void setItemIndex(int index) {
        if (data.isEmpty()) return;
        stopScrolling();
        offset = clampIndex(index) * itemHeight;
        invalidate();
        settle();
    }

    public void setCurrentTextColor(int color) {
        currentTextColor = color;
        invalidate();
    }

    protected int getCurrentIndex() {
        return clampIndex(Math.round(offset / itemHeight));
    }

    protected List<String> getData() {
        return data;
    }

    /** Draws one row whose centre is dy pixels below the wheel's centre (negative: above). */
    protected abstract void drawItem(Canvas canvas, String text, float centreX, float centreY, float dy, boolean current);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (String s : data) textWidth = Math.max(textWidth, paint.measureText(s));
        int width = Math.round(textWidth) + itemHeight + getPaddingLeft() + getPaddingRight();
        int height = itemCount * itemHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centreX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centreY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        paint.setColor(currentTextColor);
        paint.setAlpha(80);
        canvas.drawLine(getPaddingLeft(), centreY - itemHeight / 2f, getWidth() - getPaddingRight(), centreY - itemHeight / 2f, paint);
        canvas.drawLine(getPaddingLeft(), centreY + itemHeight / 2f, getWidth() - getPaddingRight(), centreY + itemHeight / 2f, paint);
        if (data.isEmpty()) return;
        int current = getCurrentIndex();
        int half = itemCount / 2 + 1;
        int first = Math.max(0, (int) Math.floor(offset / itemHeight) - half);
        int last = Math.min(data.size() - 1, (int) Math.ceil(offset / itemHeight) + half);
        for (int i = first; i <= last; i++) {
            drawItem(canvas, data.get(i), centreX, centreY, i * itemHeight - offset, i == current);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty() || !isEnabled()) return false;
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopScrolling();
                lastY = event.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                lastY = event.getY();
                if (dy != 0) {
                    setState(SCROLL_STATE_DRAGGING);
                    offset = Math.max(0, Math.min((data.size() - 1) * itemHeight, offset - dy));
                    if (listener != null) listener.onWheelScrolling(0, -dy);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = Math.round(velocityTracker.getYVelocity());
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    flinging = true;
                    setState(SCROLL_STATE_SCROLLING);
                    scroller.fling(0, Math.round(offset), 0, -velocity, 0, 0, 0, (data.size() - 1) * itemHeight);
                    postOnAnimation(animation);
                } else {
                    snap();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void snap() {
        int target = getCurrentIndex() * itemHeight;
        if (Math.round(offset) == target) {
            settle();
            return;
        }
        setState(SCROLL_STATE_SCROLLING);
        scroller.startScroll(0, Math.round(offset), 0, target - Math.round(offset), 200);
        postOnAnimation(animation);
    }

    private void settle() {
        int index = getCurrentIndex();
        offset = index * itemHeight;
        invalidate();
        if (listener != null && !data.isEmpty()) listener.onWheelSelected(index, data.get(index));
        setState(SCROLL_STATE_IDLE);
    }

    private void stopScrolling() {
        removeCallbacks(animation);
        scroller.forceFinished(true);
        flinging = false;
    }

    private void setState(int newState) {
        if (state == newState) return;
        state = newState;
        if (listener != null) listener.onWheelScrollStateChanged(newState);
    }

    private int clampIndex(int index) {
        return Math.max(0, Math.min(data.size() - 1, index));
    }
}
