package com.mivaza.cmhongbao.UI.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：按 ImageView 的 scaleType 画出图片后，只保留内容区（去掉 padding）内切圆中的部分。
 */
public class BezelImageView extends ImageView {

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * An opaque circle on a transparent field, the size of the view; rebuilt when the size or the
     * padding changes.
     */
    private Bitmap mMaskBitmap;

    public BezelImageView(Context context) {
        this(context, null);
    }

    public BezelImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BezelImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // DST_IN keeps what is already drawn only where the mask is opaque.
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildMask(w, h);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        buildMask(getWidth(), getHeight());
    }

    private void buildMask(int w, int h) {
        if (mMaskBitmap != null) {
            mMaskBitmap.recycle();
            mMaskBitmap = null;
        }
        int contentW = w - getPaddingLeft() - getPaddingRight();
        int contentH = h - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0 || contentW <= 0 || contentH <= 0) {
            return;
        }
        mMaskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mMaskBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        float cx = getPaddingLeft() + contentW / 2f;
        float cy = getPaddingTop() + contentH / 2f;
        canvas.drawCircle(cx, cy, Math.min(contentW, contentH) / 2f, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMaskBitmap == null) {
            // Not laid out yet, or no room for a circle: nothing to show.
            return;
        }
        // The image goes into an offscreen layer first, so the mask cuts only the image and not
        // what lies behind the view.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        canvas.drawBitmap(mMaskBitmap, 0, 0, mMaskPaint);
        canvas.restoreToCount(saveCount);
    }
}
