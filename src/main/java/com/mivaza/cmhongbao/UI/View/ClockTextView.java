/*
 * A TextView that counts down while disabled, for a send-code button. start shows the remaining
 * count on each tick and re-enables the view when the count ends.
 */
package com.mivaza.cmhongbao.UI.View;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

public class ClockTextView extends TextView {

    private int time = 1000;//每次计时的间隔 单位（毫秒）
    private int max = 30;//从几开始计时（目前只支持倒计时）
    private int min = 0;//计时到几（目前只支持倒计时）
    private int step = 1;//每次递减的数值

    public ClockTextView(Context context) {
        super(context);
    }

    public ClockTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClockTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClockTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Values take effect on the next start; time is the delay in milliseconds between ticks.
     */
    public void set(int time, int max, int min, int step) {
        this.time = time;
        this.max = max;
        this.min = min;
        this.step = step;
    }


    public void start() {
        this.setEnabled(false);
        // Counting on a copy keeps max intact for the next start.
        tempMax = max;
        post(new Runnable() {
            @Override
            public void run() {
                // The text is set before the decrement. With the defaults it shows 已发送(30) down to
                // 已发送(1), one per second, and the tick after that shows 获取验证码 and re-enables the
                // view.
                if (tempMax <= min) {
                    setText("获取验证码");
                    ClockTextView.this.setEnabled(true);
                } else {
                    setText("已发送(" + tempMax + ")");
                    ClockTextView.this.postDelayed(this, time);
                    tempMax = tempMax - step;
                }
            }
        });
    }

    int tempMax;

}
