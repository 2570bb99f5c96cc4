/*
 * Shows an LLBaseAdapter's items as child views placed between header views and footer views, and
 * rebuilds them whenever the adapter notifies its observers. Children always run headers, items,
 * footers, and update finds the items from getHeaderCount and getFooterCount, so every listed
 * header and footer must also be a child. setAdapter subscribes this layout and triggers the first
 * build.
 */
package com.mivaza.cmhongbao.UI.View.AdapterLinearLayout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class AdapterLinearLayout extends LinearLayoutCompat implements
        Observer {

    private LLBaseAdapter mAdapter;

    /**
     * Headers, newest first, since addHeaderView inserts at index 0; notifyHeader rebuilds the top
     * of the layout from this list.
     */
    private List<View> mHeaderViews;

    private List<View> mFooterViews;

    public AdapterLinearLayout(Context context) {
        super(context);
    }

    public AdapterLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdapterLinearLayout(Context context, AttributeSet attrs,
                                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adapter数据发生改变的回调函数
     *
     * @param observable 发出通知的Adapter
     * @param data       Adapter中的数据
     */
    @Override
    public void update(Observable observable, Object data) {

        // Items are the children from getHeaderCount() up to getChildCount() - getFooterCount():
        // with 2 headers, 1 footer and 8 children, indices 2 to 6 are removed.
        if (mAdapter == null) {
            super.removeViews(getHeaderCount(), getChildCount() - getFooterCount()
                    - getHeaderCount());
        } else {
            // A null payload or a count that no longer matches the adapter forces a full rebuild;
            // otherwise the existing item views are reused.
            if (data == null || (getChildCount()
                    - getFooterCount() - getHeaderCount()) != mAdapter
                    .getCount()) {
                super.removeViews(getHeaderCount(), getChildCount() - getFooterCount()
                        - getHeaderCount());
                int count = mAdapter.getCount();
                for (int i = 0; i < count; i++)
                    super.addView(mAdapter.getView(null, this,
                            i), getHeaderCount() + i);
            } else {
                // The return value of getView is discarded here, so the adapter must update the
                // passed view in place for a change to show.
                int count = mAdapter.getCount();
                for (int i = 0; i < count; i++)

                    mAdapter.getView(this.getChildAt(getHeaderCount() + i),
                            this, i);
            }
        }
    }

    /**
     * 设置控件的Adapter，同时注册成观察者
     *
     * @param adapter 要设置的Adapter
     */
    public void setAdapter(LLBaseAdapter adapter) {
        // Registering and then invalidating builds the items at once. The previous adapter is no
        // longer observed. A null adapter removes every child, headers and footers included, and
        // forgets them and the adapter.
        if (mAdapter != null)
            mAdapter.deleteObserver(this);
        if (adapter != null) {
            this.mAdapter = adapter;
            mAdapter.addObserver(this);
            mAdapter.notifyDataSetInvalidated();
        } else {
            this.mAdapter = null;
            mHeaderViews = null;
            mFooterViews = null;
            super.removeAllViews();
        }
    }

    public LLBaseAdapter getmAdapter() {
        return mAdapter;
    }

    /**
     * 向AdapterLinearLayout头部增加组件
     *
     * @param v 要增加的组件
     */
    public void addHeaderView(View v) {
        if (mHeaderViews == null)
            mHeaderViews = new ArrayList<View>();

        // A view already in the list is ignored, so adding the same header twice does nothing.
        if (!mHeaderViews.contains(v)) {
            synchronized (mHeaderViews) {
                mHeaderViews.add(0, v);
            }
            notifyHeader();

        }
    }

    private void notifyHeader() {
        synchronized (mHeaderViews) {
            // The oldest header ends on top: adding A then B gives list [B, A]; B goes to index 0,
            // then A goes ahead of it, so the headers read A, B.
            for (View v : mHeaderViews) {
                // 已添加过的头部先移除，避免重复添加
                super.removeView(v);
                super.addView(v, 0);
            }
        }

    }

    /**
     * 获取头部布局的数量
     *
     * @return 返回头部布局的数量
     */
    public int getHeaderCount() {
        return mHeaderViews == null ? 0 : mHeaderViews.size();
    }

    /**
     * 向AdapterLinearLayout底部增加控件
     *
     * @param v 要增加的控件
     */
    public void addFooterView(View v) {
        if (mFooterViews == null)
            mFooterViews = new ArrayList<View>();

        if (!mFooterViews.contains(v)) {
            synchronized (mFooterViews) {
                mFooterViews.add(0, v);
            }
            notifyFooter();
        }
    }

    private void notifyFooter() {
        synchronized (mFooterViews) {
            // Appending in newest-first order puts the oldest footer last: adding A then B gives
            // list [B, A] and children ..., B, A.
            for (View v : mFooterViews) {
                // 已添加过的底部先移除，避免重复添加
                super.removeView(v);
                super.addView(v);
            }
        }
    }

    /**
     * 获取底部布局的数量
     *
     * @return 返回底部布局的数量
     */
    public int getFooterCount() {
        return mFooterViews == null ? 0 : mFooterViews.size();
    }

}
