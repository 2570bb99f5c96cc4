package com.mivaza.cmhongbao.UI.View;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Shows year, month and day as three scrolling ListViews, with two lines marking the middle band.
 * init must run after the three lists are children of this view and before the first draw. It
 * fills the string lists, wraps each one in a DateAdapter, and registers this view as the scroll
 * listener for all three. dispatchDraw paints the lines over the lists.
 */
public class IOSDatePicker extends LinearLayout implements AbsListView.OnScrollListener {

    private ListView mYearLV;
    private ListView mMonthLV;
    private ListView mDayLV;
    private ListAdapter mYearAdapter;
    private ListAdapter mMonthAdapter;
    private ListAdapter mDayAdapter;
    private List<String> mYearData;
    private List<String> mMothData;
    private List<String> mDayData;
    /**
     * Records the moment initList ran; only its year is read, to end the year list.
     */
    private DateTime mDateTime;
    /**
     * Created in init and used by dispatchDraw, so init must come before the first draw.
     */
    private Paint mLinePain;


    public IOSDatePicker(Context context) {
        super(context);
    }

    public IOSDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public IOSDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public IOSDatePicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void init(Context context) {
        ButterKnife.bind(this);
        // Expects children 0, 1 and 2 to be the year, month and day ListViews, in that order. Any
        // other view type there throws ClassCastException.
        mYearLV = (ListView) this.getChildAt(0);
        mMonthLV = (ListView) this.getChildAt(1);
        mDayLV = (ListView) this.getChildAt(2);
        mYearData = new ArrayList<>();
        mMothData = new ArrayList<>();
        mDayData = new ArrayList<>();
        // The lists are filled before the adapters wrap them. Each adapter keeps the same list
        // object rather than a separate one.
        initList();
        mYearAdapter = new DateAdapter(context, mYearData);
        mMonthAdapter = new DateAdapter(context, mMothData);
        mDayAdapter = new DateAdapter(context, mDayData);
        mYearLV.setAdapter(mYearAdapter);
        mMonthLV.setAdapter(mMonthAdapter);
        mDayLV.setAdapter(mDayAdapter);
        // All three lists report their scrolls to this view's onScroll methods.
        mYearLV.setOnScrollListener(this);
        mMonthLV.setOnScrollListener(this);
        mDayLV.setOnScrollListener(this);

        //画线
        mLinePain = new Paint();
        // Semi-transparent red, 2 pixels wide.
        mLinePain.setColor(0xA0FF0000);
        mLinePain.setStrokeWidth(2);
    }


    /**
     * Callback type that carries a chosen Date.
     */
    public interface OnDateChangeListener {
        public void onChange(Date date);
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
            totalItemCount) {

    }


    private void initList() {
        // The device's default time zone decides the current year.
        mDateTime = DateTime.now(DateTimeZone.getDefault());
        int year = mDateTime.year().get();

        // Runs from 1900 up to the year before the current one. For a current year Y there are Y -
        // 1900 entries, and position p stands for the year 1900 + p.
        for (int i = 1900; i < year; i++) {
            mYearData.add(i + "年");
        }
        // Entries run from 1月 to 12月; a position plus 1 gives the month.
        for (int i = 0; i < 12; i++) {
            mMothData.add((i + 1) + "月");
        }
        // Entries are 1号 to 31号. A position plus 1 gives the day number.
        for (int i = 0; i < 31; i++) {
            mDayData.add((i + 1) + "号");
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The lines are drawn after the children, so they sit on top of the lists. With integer
        // division, a height of 300 puts them at y 100 and 200, bounding the middle third.
        canvas.drawLine(0, getHeight() / 3, getWidth(), getHeight() / 3, mLinePain);
        canvas.drawLine(0, getHeight() * 2 / 3, getWidth(), getHeight() * 2 / 3, mLinePain);

    }

    class DateAdapter extends BaseAdapter {
        private List<String> mData;
        private Context mContext;

        public DateAdapter(Context context, List<String> data){
            this.mContext = context;
            this.mData = data;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int i) {
            return mData.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position serves as the item id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            TextView tv;
            // A recycled view is assumed to be a TextView made here. Each row fills the list's
            // width and height.
            if (view == null){
                tv = new TextView(mContext);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(Color.BLACK);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
                tv.setLayoutParams(lp);
            }else {
                tv = (TextView)view;
            }
            tv.setText(mData.get(i));
            return tv;
        }
    }

}
