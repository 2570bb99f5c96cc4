// Stand-in for the wheel picker library's WheelCurvedPicker (com.aigestudio.wheelpicker, 1.0 API);
// not the real library: a small working replacement written for this app's callers.
package com.aigestudio.wheelpicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;

/**
 * A wheel whose rows sit on a drum: rows away from the centre are squeezed and faded.
 */
public class WheelCurvedPicker extends AbstractWheelPicker {

    public WheelCurvedPicker(Context context) {
        super(context);
    }

    public WheelCurvedPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawItem(Canvas canvas, String text, float centreX, float centreY, float dy, boolean current) {
        float radius = itemHeight * itemCount / 2f;
        double angle = dy / radius;
        if (Math.abs(angle) >= Math.PI / 2) return;
        float scale = (float) Math.cos(angle);
        float y = centreY + (float) (radius * Math.sin(angle));
        paint.setColor(current ? currentTextColor : textColor);
        paint.setAlpha(Math.round(255 * (0.25f + 0.75f * scale)));
        float baseline = -(paint.ascent() + paint.descent()) / 2f;
        canvas.save();
        canvas.translate(centreX, y);
        canvas.scale(1f, scale);
        canvas.drawText(text, 0, baseline, paint);
        canvas.restore();
    }
}
