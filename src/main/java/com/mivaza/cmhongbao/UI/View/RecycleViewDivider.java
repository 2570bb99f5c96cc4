/*
 * Reserves room under every row except the last through the item offsets, and then draws the
 * divider into that room during onDraw. Both methods test the last row in the same way, against
 * the adapter position and the item count.
 */
package com.mivaza.cmhongbao.UI.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider of a vertical RecyclerView: draws a drawable, as tall as its intrinsic height, under every
 * row but the last, across the list's padded width.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;

    public RecycleViewDivider(Context context, int drawableRes) {
        mDivider = ContextCompat.getDrawable(context, drawableRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        boolean last = position == state.getItemCount() - 1;
        // With three items, positions 0 and 1 get the divider's intrinsic height below them and
        // position 2 gets nothing.
        outRect.set(0, 0, 0, last ? 0 : mDivider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Only the attached children are visited, so dividers are drawn just for the rows on
        // screen.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                continue;
            }
            // The divider starts below the child's bottom margin rather than at the child's edge.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            mDivider.setBounds(left, top, right, top + mDivider.getIntrinsicHeight());
            mDivider.draw(c);
        }
    }
}
