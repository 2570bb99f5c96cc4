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
        // Indices follow the Ruler styleable as RulerView reads it: 0 max, 1 min, 3 step (a float
        // attribute). Index 2 is not read here.
        mMax = typedArray.getInteger(0, 100);
        mMin = typedArray.getInteger(1, 100);
        mStep = typedArray.getFloat(3, 100);
        typedArray.recycle();
        // The child is built with the same attributes, so its own constructor reads max, min,
        // default, step and color from them.
        RulerView rv = new RulerView(getContext(), attrs, defStyle);
        addView(rv);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
