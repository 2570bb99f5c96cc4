/*
 * Draws coins that fall and fade. startAnimation scatters 100 coins over the top sixth of the
 * view. A background thread then raises a shared time value by 0.02 every 20 ms until it reaches
 * 5, requesting a redraw each step. Every onDraw moves each coin by a step that grows with time,
 * and sets the coin's alpha from its depth.
 */
package com.mivaza.cmhongbao.UI.View;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.mivaza.cmhongbao.R;

import java.util.Random;

public class CoinAnimation extends View {

    /**
     * Holds only nulls until init runs.
     */
    Coin[] coins = new Coin[100];
    private float time;
    private Paint paint = new Paint();
    private Context mContext;

    public CoinAnimation(Context context) {
        super(context);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffd9d919);
        mContext = context;
    }

    public CoinAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffd9d919);
        mContext = context;
    }

    public CoinAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffd9d919);
        mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CoinAnimation(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        paint.setStrokeWidth(20);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffd9d919);
        mContext = context;
    }

    /**
     * Needs the view to be laid out, since positions come from the current width and height. Each
     * coin gets an x within the width, a y within the top sixth, and a speed below 200.
     */
    private void init() {
        // Seeding from the clock gives a different scatter on each start.
        Random random = new Random(System.currentTimeMillis());
        time = 0;
        int w = getWidth();
        int h = getHeight() / 6;
        for (int i = 0; i < coins.length; i++) {

            coins[i] = new Coin(random.nextFloat() *
                    w, random.nextFloat() *
                    h, random.nextFloat() * 200);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Coin coin : coins) {
            if (coin == null) {
                // Entries are all null before the first init, so breaking at the first null draws
                // nothing.
                break;
            }
            // Coins move once per drawn frame rather than per elapsed time, so fewer frames mean a
            // shorter fall.
            coin.change(time);
            coin.getDrawable().draw(canvas);
        }
    }

    public void startAnimation() {
        init();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs about 250 steps of 20 ms, so the loop lasts at least 5 seconds; init above
                // has reset time to 0.
                while (time < 5) {
                    time += 0.02f;
                    postInvalidate();
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();
    }

    class Coin {
        public float x;
        public float y;
        public float speed;
        public float alpha;
        public int state;
        private Drawable mDrawable;


        public Coin(float x, float y, float speed) {
            this.x = x;
            this.y = y;
            this.speed = speed;
            // The drawable's box is 60 by 60 pixels, centered on the coin.
            mDrawable = mContext.getResources().getDrawable(R.drawable.ic_coin);
            mDrawable.setBounds((int) (x - 30), (int) (y - 30), (int) (x + 30), (int) (30 + y));
        }

        public void change(float time) {
            // Adds to y on each call, so the drop compounds. With speed 100 at time 1, y grows by
            // 100 + 75 = 175 on that frame.
            this.y = this.y + speed * time + 75 * time * time;
            mDrawable.setBounds((int) (x - 30), (int) (y - 30), (int) (x + 30), (int) (y + 30));
        }

        public Drawable getDrawable() {
            // Alpha falls linearly from 255 at y 0 to 0 at y 1980, and stays 0 below. At y 990 it
            // is 127.
            mDrawable.setAlpha(Math.max(0, (int) (1980 - this.y) * 255 / 1980));
            return mDrawable;
        }
    }
}
