/*
 * Sizes an ImageView to the width its parent offers and to the height that keeps the drawable's
 * aspect ratio; FIT_XY then stretches the picture into a box of its own shape.
 */
package com.mivaza.cmhongbao.UI.View;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * An ImageView as wide as its parent gives it, and as high as its picture at that width.
 */
public class AutoScaleImageView extends ImageView {

    public AutoScaleImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
    }

    public AutoScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        // With no drawable, or one without an intrinsic size (a color drawable reports -1), the
        // standard measuring is used, which also avoids dividing by zero.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored. Multiplying before dividing keeps integer precision: width
        // 1080 and a 600×400 picture give 1080 * 400 / 600 = 720.
        setMeasuredDimension(width, width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
    }
}
