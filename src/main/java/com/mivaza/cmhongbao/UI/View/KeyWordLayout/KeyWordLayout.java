/*
 * A ViewGroup that places its children left to right, wraps them onto new rows and tracks which
 * children are selected. onMeasure measures the children and, unless the height is exact, sizes
 * itself with calculateHeight, which simulates the same row breaks that onLayout then applies.
 * Children come from a KeyWordAdapter that setAdapter observes: each notification runs update,
 * which rebuilds every child view, gives it the adapter's item id and makes this layout its click
 * listener. onClick changes selection according to mMaxChoiceCount, then passes the clicked id to
 * the adapter and to the optional item click listener.
 */
package com.mivaza.cmhongbao.UI.View.KeyWordLayout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.mivaza.cmhongbao.R;

import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/***
 * 标签布局，子 View 依次排列，一行放不下时换行
 */
public class KeyWordLayout extends ViewGroup implements Observer, View.OnClickListener {

    public static final int SINGLE_CHOICE = 0;//单选
    public static final int MULTIPLE_CHOICE = 1;//多选

    private int horizontalSpace; // 左右间距
    private int verticalSpace; // 竖直间距
    /**
     * 1 means single choice, tracked in mSelectedView; 0 means no limit; any other value caps
     * mSelectedViews, and the oldest selection is dropped when the cap is reached.
     */
    private int mMaxChoiceCount = 1;  //最大可选数量
    private KeyWordAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The selection used when mMaxChoiceCount is 1; update also points it at the last pre-selected
     * view it finds.
     */
    private View mSelectedView;
    /**
     * Selected views in the order they were picked, oldest first, so index 0 is the one evicted
     * when the cap is reached.
     */
    private List<View> mSelectedViews = new LinkedList<>();

    public KeyWordLayout(Context context) {
        this(context, null);
    }

    public KeyWordLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyWordLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public KeyWordLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Both spacings default to 10dp converted to pixels, and the maximum choice count defaults
        // to 1.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.KeyWordLayout, defStyleAttr, 0);
        //子View左右边距
        horizontalSpace = typedArray.getDimensionPixelSize(R.styleable.KeyWordLayout_horizontalSpace, dp2px(10));
        //每行之间的距离
        verticalSpace = typedArray.getDimensionPixelSize(R.styleable.KeyWordLayout_verticalSpace, dp2px(10));

        mMaxChoiceCount = typedArray.getInteger(R.styleable.KeyWordLayout_maxChoiceCount, 1);
        // The TypedArray must be recycled after reading, because it is a shared, pooled resource.
        typedArray.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the child sizes from onMeasure. When a row wraps, the top advances by the height of
        // the child that wraps, not by the tallest child in the finished row. For example, a row
        // with heights 40 and 60, followed by a wrapping child of height 30 and verticalSpace 10,
        // moves down only 40.
        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        int lastLeft = paddingLeft;
        int lastTop = paddingTop;
        int paddingRight = getPaddingRight();
        int parentWidth = getMeasuredWidth();
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();

            // A child wraps once its right edge plus the right padding passes the measured width,
            // e.g. lastLeft 900 + width 200 + padding 20 = 1120 > 1080 wraps. A child that starts
            // a row stays on it even when it is wider.
            int nextRight = lastLeft + width + paddingRight;
            if (nextRight > parentWidth && lastLeft != paddingLeft) {
                lastTop += (height + verticalSpace);
                lastLeft = paddingLeft;
                // 换行后重新排列当前子 View
                i--;
            } else {
                child.layout(lastLeft, lastTop, lastLeft + width, lastTop + height);
                // The trailing horizontalSpace is added here, so the next child's wrap check
                // already includes the gap.
                lastLeft += (width + horizontalSpace);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // measureChildren skips GONE children and measures the rest against this view's specs
        // minus padding. Width is always taken from the spec size, whatever its mode.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                setMeasuredDimension(width, height);
                break;
            case MeasureSpec.AT_MOST:
                // AT_MOST takes the smaller of the limit and the wrapped content height;
                // UNSPECIFIED uses the content height alone.
                setMeasuredDimension(width, Math.min(height, calculateHeight(width)));
                break;
            case MeasureSpec.UNSPECIFIED:
                setMeasuredDimension(width, calculateHeight(width));
                break;
            default:
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /***
     * 计算指定宽度时 ViewGroup 高度
     * @param width 给定宽度
     * @return 该宽度下的高度
     */
    private int calculateHeight(int width) {
        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        // Padding is counted once. The first visible child's height opens the first row, and each
        // later row adds the height of the child that starts it plus verticalSpace, matching
        // onLayout.
        int totalHeight = paddingTop + paddingBottom;
        int childMeasureWidth = paddingLeft + paddingRight;
        int childCount = getChildCount();
        boolean newLine = true;
        boolean isNewLine = true;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (newLine) {
                totalHeight += child.getMeasuredHeight();
                newLine = false;
            }
            LayoutParams lp = child.getLayoutParams();
            //子View的宽度为MATCH_PARENT时
            if (lp.width == LayoutParams.MATCH_PARENT) {
                // Remeasures a MATCH_PARENT child to fit the rest of the current row, with a
                // height spec of 0 (UNSPECIFIED). For example, width 1080 with 20 + 20 padding at
                // the start of a row gives 1040.
                int newWidth = width - childMeasureWidth;
                //重新设置childView的宽度
                measureChild(child, MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.AT_MOST), 0);
            }
            int childWidth = childMeasureWidth + child.getMeasuredWidth();
            // The gap is only added between children in the same row. For example, with padding
            // 40, children of width 300 and a gap of 30, the row widths are 340, 670 and 1000,
            // which all fit in 1080; a fourth child reaches 1330 and wraps.
            childWidth += isNewLine ? 0 : horizontalSpace;
            if (childWidth > width && !isNewLine) {
                totalHeight += child.getMeasuredHeight() + verticalSpace;
                childMeasureWidth = paddingLeft + paddingRight;
                // The child is not counted in this row; it is retried on the new row with
                // isNewLine set, where it stays even when it is wider than the row.
                i--;
                isNewLine = true;
            } else {
                childMeasureWidth = childWidth;
                isNewLine = false;
            }

        }
        return totalHeight;
    }

    private int dp2px(int dpVal) {
        // Rounds by adding 0.5 before truncating; for example, 10dp at density 2.75 gives 27.5 +
        // 0.5, which becomes 28.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpVal * scale + 0.5f);
    }

    private int px2dp(int pxVal) {
        // Also rounds to nearest; for example, 28px at density 2.75 gives about 10.18 + 0.5, which
        // becomes 10.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (pxVal / scale + 0.5f);
    }

    public void setAdapter(KeyWordAdapter adapter) {
        // A null adapter only clears the children; the previous adapter stays set but is no
        // longer observed.
        if (mAdapter != null) {
            mAdapter.deleteObserver(this);
        }
        if (adapter != null) {
            this.mAdapter = adapter;
            adapter.addObserver(this);
            // Notifying at once runs update, so children are built from the new adapter
            // immediately.
            adapter.notifyDataSetChange();
        } else {
            removeAllViews();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Every notification discards all children and rebuilds them. The selection list is
        // refilled from the views the adapter returns already selected; mSelectedView is only
        // reassigned when such a view is found.
        removeAllViews();
        int count = mAdapter.getCount();
        mSelectedViews.clear();
        for (int index = 0; index < count; index++) {
            View v = mAdapter.getView(this, index);
            // This id is later passed to the adapter's setCheckItem and getItem, so the adapter
            // must accept its own item id as an index there.
            v.setId(mAdapter.getItemId(index));
            v.setOnClickListener(this);
            addView(v);

            if (v.isSelected()) {
                mSelectedViews.add(v);
                mSelectedView = v;
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        // Re-notifying rebuilds every child, so the selection state then comes from the adapter's
        // views.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChange();
        }
    }

    @Override
    public void onClick(View v) {
        if (mMaxChoiceCount == 1) {  // 单选
            // Clicking the view that is already selected returns here, so neither the adapter nor
            // the listener is told.
            if (v.equals(mSelectedView)) {
                return;
            }
            if (mSelectedView != null) {
                mSelectedView.setSelected(false);
            }
            v.setSelected(true);
            mSelectedView = v;
        } else {  // 多选
            if (mMaxChoiceCount == 0) {  //可选无限个
                // With no limit, each click toggles the view in and out of the list.
                if (mSelectedViews.contains(v)) {
                    v.setSelected(false);
                    mSelectedViews.remove(v);
                } else {
                    v.setSelected(true);
                    mSelectedViews.add(v);
                }
            } else {
                if (mSelectedViews.contains(v)) {
                    v.setSelected(false);
                    mSelectedViews.remove(v);
                } else if (mSelectedViews.size() < mMaxChoiceCount) {
                    v.setSelected(true);
                    mSelectedViews.add(v);
                } else {
                    // For example, with a cap of 2 and [A, B] selected, clicking C deselects A and
                    // leaves [B, C].
                    mSelectedViews.get(0).setSelected(false); // 最旧的被选取的取消选中
                    v.setSelected(true);

                    mSelectedViews.remove(0);
                    mSelectedViews.add(v);
                }
            }
        }
        // The adapter is told on every click that gets this far, including deselections in
        // multiple-choice mode.
        if (mAdapter != null) {
            mAdapter.setCheckItem(v.getId());
        }
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(KeyWordLayout.this, v, v.getId(), mAdapter.getItem(v.getId()));
        }
    }

    /**
     * The index passed to listeners is the child's view id, which update assigns from getItemId.
     */
    public interface OnItemClickListener {
        void onItemClick(ViewGroup parent, View childView, int index, Object item);
    }

    /**
     * Only later clicks follow the new value; views already selected are not trimmed.
     */
    public void setmMaxChoiceCount(int mMaxChoiceCount) {
        this.mMaxChoiceCount = mMaxChoiceCount;
    }
}
