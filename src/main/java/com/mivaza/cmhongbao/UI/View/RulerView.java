/*
 * Draws a draggable horizontal scale of ticks under a fixed centre cursor and reports the value
 * the cursor points at. All position state is the pixel offset offsetX: the constructor and
 * setters derive it from the default value, touch events move and snap it, onDraw lays out ticks
 * and labels around it, and getValue converts it back. onMeasure must run first, since it sets the
 * visible tick count and every drawn height.
 */
package com.mivaza.cmhongbao.UI.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.mivaza.cmhongbao.R;
import com.mivaza.commonlibrary.UI.Utils.DisplayUtils;

/**
 * 自定义标尺
 */
public class RulerView extends View {

    private int mColor = Color.BLACK;
    /**
     * 刻度间间距
     */
    int mStepWidth = DisplayUtils.dp2px(getContext(), 6f);//default 6dp
    int mTextSize = DisplayUtils.dp2px(getContext(), 12f);//default 12dp
    /**
     * 刻度的高度 X ,5X,10X
     */
    int mHeight_x, mHeight_5x, mHeight_10x, mPathStartHeight, mHeight_cursor;
    // 控件宽度内可容纳的刻度数量
    private int range;
    private Paint mSamllPaint;
    private Paint mLargePaint;
    private Paint mTextPaint, mCursorPaint;

    //标尺的最大值、最小值与默认值
    private float mMax, mMin, mDefault;

    public float step = 1;
    /**
     * X of the previous touch event, so each ACTION_MOVE adds only the movement since the last
     * one.
     */
    private float startX;
    /**
     * 0 puts mMin under the cursor, and more negative offsets move toward mMax: with mStepWidth 18
     * px and step 1, -90 means 5 ticks, value mMin + 5.
     */
    float offsetX = 0;
    private OnValueChangeListener mValueChangeListener;//当值改变回调


    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取xml中的自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.Ruler, defStyleAttr, 0);
        mMax = ta.getInteger(R.styleable.Ruler_rulerMax, 100);
        mMin = ta.getInteger(R.styleable.Ruler_rulerMin, 0);
        // Read after max and min so the midpoint uses their parsed values; 0 and 100 give 50.
        mDefault = ta.getFloat(R.styleable.Ruler_rulerDefault, (mMax + mMin) / 2F);
        step = ta.getFloat(R.styleable.Ruler_rulerStep, 1F);
        mColor = ta.getColor(R.styleable.Ruler_rulerColor, Color.BLACK);
        ta.recycle();
        initPaint();
    }

    private void initPaint() {
        mSamllPaint = new Paint();
        mSamllPaint.setColor(mColor);
        mSamllPaint.setStrokeWidth(1f);
        mLargePaint = new Paint();
        mLargePaint.setColor(mColor);
        mLargePaint.setStrokeWidth(2f);
        mTextPaint = new Paint();
        mTextPaint.setColor(mColor);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setStrokeWidth(2f);
        mTextPaint.setAntiAlias(true);
        mCursorPaint = new Paint();
        mCursorPaint.setColor(0xFFF55B5B);
        mCursorPaint.setStrokeWidth(4f);
        mCursorPaint.setStyle(Paint.Style.FILL);
        // Places mDefault under the cursor: min 0, default 50, step 1 and mStepWidth 18 px give (0
        // - 50) * 18 / 1 = -900.
        offsetX = (int) ((mMin - mDefault) * mStepWidth / step);
        invalidate();
    }

    public void setDefaultValue(float defaultValue) {
        if (defaultValue < mMin || defaultValue > mMax)
            mDefault = (mMax + mMin) / 2F;
        else
            mDefault = defaultValue;
        offsetX = (mMin - mDefault) * mStepWidth / step;
        invalidate();
    }

    public void setMax(float max) {
        this.mMax = max;
        // Recomputing from mDefault returns the scale to the default value and drops any drag; the
        // new max only bounds dragging in onTouchEvent.
        offsetX = (mMin - mDefault) * mStepWidth / step;
        invalidate();
    }

    public void setMin(float min) {
        this.mMin = min;
        offsetX = (mMin - mDefault) * mStepWidth / step;
        invalidate();
    }

    public void setStep(float step) {
        this.step = step;
        offsetX = (int) ((mMin - mDefault) * mStepWidth / step);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This local startX is the centre where the cursor sits, and it shadows the touch field of
        // the same name.
        int startX = getWidth() / 2;
        int num = range / 2;
        // 偏移量不足10个刻度的差值
        float deltaOffSet = offsetX % (mStepWidth * 10);

        // Ticks sit at centre ± i * mStepWidth plus deltaOffSet, which stays under one ten-tick
        // block and has the sign of offsetX; the 10 extra ticks fill the gap that this shift
        // opens. Because offsetX - deltaOffSet is a whole number of blocks, every tenth tick falls
        // on mMin + k * 10 * step.
        for (int i = 0; i <= num + 10; i++) {
            if (i % 10 == 0) {
                canvas.drawLine(startX - mStepWidth * i + deltaOffSet, 0,
                        startX - mStepWidth * i + deltaOffSet, mHeight_10x,
                        mLargePaint);
                canvas.drawLine(mStepWidth * i + startX + deltaOffSet, 0,
                        mStepWidth * i + startX + deltaOffSet, mHeight_10x,
                        mLargePaint);

                // 画路径
                Path path = new Path();
                path.moveTo(startX - mStepWidth * i + deltaOffSet,
                        mPathStartHeight);
                path.lineTo(startX - mStepWidth * i + deltaOffSet, getHeight());
                // The label is the cursor value minus i steps plus the partial-block shift in
                // steps; with min 0, step 1, mStepWidth 18 and offsetX -900, deltaOffSet is 0, so
                // the left tick at i = 10 reads 40 and the right one reads 60. The text runs down
                // the path below the tick.
                canvas.drawTextOnPath(
                        String.valueOf(Math.round(getValue() - i * step + step * deltaOffSet / mStepWidth)),
                        path, mTextSize / 2, 0, mTextPaint);

                Path path1 = new Path();
                path1.moveTo(mStepWidth * i + startX + deltaOffSet,
                        mPathStartHeight);
                path1.lineTo(mStepWidth * i + startX + deltaOffSet, getHeight());
                canvas.drawTextOnPath(String.valueOf(Math.round(getValue() + i * step + step * deltaOffSet
                        / mStepWidth)), path1, mTextSize / 2, 0, mTextPaint);
            } else if (i % 5 == 0) {
                canvas.drawLine(startX - mStepWidth * i + deltaOffSet, 0,
                        startX - mStepWidth * i + deltaOffSet, mHeight_5x,
                        mLargePaint);
                canvas.drawLine(mStepWidth * i + startX + deltaOffSet, 0,
                        mStepWidth * i + startX + deltaOffSet, mHeight_5x,
                        mLargePaint);
            } else {
                canvas.drawLine(startX - mStepWidth * i + deltaOffSet, 0,
                        startX - mStepWidth * i + deltaOffSet, mHeight_x,
                        mSamllPaint);
                canvas.drawLine(mStepWidth * i + startX + deltaOffSet, 0,
                        mStepWidth * i + startX + deltaOffSet, mHeight_x,
                        mSamllPaint);
            }
        }
        canvas.drawLine(getWidth() / 2 - 1, 0, getWidth() / 2 - 1, mHeight_cursor,
                mCursorPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 测量view的宽和高
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // Ticks across the width: 1080 px / 18 px = 60, so onDraw draws 30 per side plus 10 spare.
        range = measuredWidth / mStepWidth;
        // Heights scale with the view: at 180 px tall, minor ticks are 40, mid ticks 50, major
        // ticks 70, labels start at 80 and the cursor reaches 90.
        mHeight_10x = measuredHeight * 7 / 18;
        mPathStartHeight = measuredHeight * 4 / 9;
        mHeight_5x = measuredHeight * 5 / 18;
        mHeight_x = measuredHeight * 2 / 9;
        mHeight_cursor = measuredHeight * 1 / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewParent parent = getParent();
        switch (event.getAction()) {
            // 手指触摸
            case MotionEvent.ACTION_DOWN:
                // 请求父布局不要拦截触摸事件
                parent.requestDisallowInterceptTouchEvent(true);
                startX = event.getX();
                break;
            // 手指抬起
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to the nearest tick: -95 / 18 = -5.28 rounds to -5, so offsetX becomes
                // -90.
                offsetX = Math.round(offsetX * 1.0F / mStepWidth);
                offsetX *= mStepWidth;
                invalidate();
                if (mValueChangeListener != null) {
                    mValueChangeListener.value(getValue());
                }
                // 允许父布局拦截触摸事件
                parent.requestDisallowInterceptTouchEvent(false);
                break;
            // 手指滑动
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getX() - startX);
                offsetX += dx;
                // A move past mMin (offsetX > 0) or past mMax is undone; min 0, max 100, step 1
                // and mStepWidth 18 give a lower limit of -1800.
                if (offsetX > 0 || offsetX < (mMin - mMax) * mStepWidth / step) {
                    offsetX -= dx;
                }
                startX = event.getX();
                // During a drag, the listener fires only when the offset lands exactly on a tick.
                if (offsetX % mStepWidth == 0 && mValueChangeListener != null) {
                    mValueChangeListener.value(getValue());
                }
                invalidate();
                break;
        }
        // Consuming every event keeps MOVE and UP coming after DOWN.
        return true;

    }

    /**
     * 获取尺子的值
     */
    public float getValue() {

        // Pixels to ticks, ticks to value units, plus mMin: offsetX -900 with mStepWidth 18 px and
        // step 1 gives 50 above mMin.
        return (-offsetX) / mStepWidth * step + mMin;
    }

    public void setOnValueChangeListener(OnValueChangeListener mValueChangeListener) {
        this.mValueChangeListener = mValueChangeListener;
        // A new listener is given the current value at once.
        if (mValueChangeListener != null) {
            mValueChangeListener.value(getValue());
        }
    }

    /**
     * 值改变的回调
     */
    public interface OnValueChangeListener {
        void value(float value);
    }
}
