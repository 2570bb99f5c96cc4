/*
 * Extends RecyclerView.LayoutManager and overrides only generateDefaultLayoutParams, which returns
 * null.
 */
package com.mivaza.cmhongbao.UI.View.KeyWordLayout;

import android.support.v7.widget.RecyclerView;

public class FloatLayoutManager extends RecyclerView.LayoutManager {


    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return null;
    }
}
