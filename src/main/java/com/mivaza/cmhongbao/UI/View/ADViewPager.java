/*
 * A ViewPager that can ignore all touches. lock sets a flag that is checked on every touch, and it
 * can post a timed unlock.
 */
package com.mivaza.cmhongbao.UI.View;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 类说明：可锁定触摸的viewpager
 */
public class ADViewPager extends ViewPager {

    private boolean isLocked = false;
    private Runnable unLockRunnable = new Runnable() {
        @Override
        public void run() {
            isLocked = false;
        }
    };

    public ADViewPager(Context context) {
        super(context);
    }

    public ADViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // While locked, the event is reported as unhandled and never reaches the pager or its
            // children. Exceptions of the two caught types are swallowed, and the event is
            // likewise reported as unhandled.
            return isLocked ? false : super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException ex) {
        }
        return false;
    }

    /**
     * 锁定
     * @param mills  解锁定时，如果大于0，则mills毫秒后解锁。否则需要手动调用unlock
     * */
    public void lock(long mills){
       // Drops any pending timed unlock first, so an earlier timer cannot end this lock early.
       // With mills 0 or less the view stays locked until unLock is called.
       removeCallbacks(unLockRunnable);
       isLocked = true;
        if(mills > 0){
            postDelayed(unLockRunnable, mills);
        }
    }

    /**
     * 解锁
     * */
    public void unLock(){
        // A pending timed unlock is not removed, and it will later set the flag to false again.
        isLocked = false;
    }

    /**
     * 是否锁定
     * */
    public boolean isLocked(){
        return isLocked;
    }

}
