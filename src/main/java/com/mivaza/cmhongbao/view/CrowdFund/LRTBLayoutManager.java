/*
 * Declares a RecyclerView layout manager whose only override, generateDefaultLayoutParams, returns
 * null.
 */
package com.mivaza.cmhongbao.view.CrowdFund;

import android.support.v7.widget.RecyclerView;

public class LRTBLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return null;
    }
}
