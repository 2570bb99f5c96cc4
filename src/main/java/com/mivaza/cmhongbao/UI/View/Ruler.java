package com.mivaza.cmhongbao.UI.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.mivaza.cmhongbao.R;

public class Ruler extends HorizontalScrollView {
    private int mMax;
    private float mStep;
    private int mMin;

    public Ruler(Context context) {
        super(context);
        init(null, 0);
    }

    public Ruler(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public Ruler(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs, R.styleable.Ruler, defStyle, 0);
        // Only max, min and step are read here; RulerView reads the rest.
        mMax = typedArray.getInteger(R.styleable.Ruler_rulerMax, 100);
        mMin = typedArray.getInteger(R.styleable.Ruler_rulerMin, 100);
        mStep = typedArray.getFloat(R.styleable.Ruler_rulerStep, 100);
        typedArray.recycle();
        // The child is built with the same attributes, so its own constructor reads max, min,
        // default, step and color from them.
        addView(new RulerView(getContext(), attrs, defStyle));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
