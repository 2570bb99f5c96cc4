/*
 * Shows a list of image URLs as image views stacked in a linear layout, and loads each one through
 * Universal Image Loader. A recycled view is reused as the image view for a new position.
 */
package com.mivaza.cmhongbao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivaza.cmhongbao.UI.View.AdapterLinearLayout.LLBaseAdapter;
import com.mivaza.cmhongbao.UI.View.AutoScaleImageView;

import java.util.List;

/**
 * 详情页显示图片适配器
 */
public class DetailImgsALLAdapter extends LLBaseAdapter<List<String>> {

    private Context mContext;
    public DetailImgsALLAdapter(Context mContext, List<String> url) {
        this.mData = url;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public String getItem(int i) {
        return mData.get(i);
    }

    @Override
    public int getId(int i) {
        return i;
    }

    @Override
    public View getView(final View view, final ViewGroup viewGroup, final int position) {
        AutoScaleImageView imageView;
        // New views fill the parent's width and wrap their height.
        if (view == null) {
            imageView = new AutoScaleImageView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);
        } else {
            // Any convertView is assumed to be an AutoScaleImageView made here, or this cast
            // throws.
            imageView = (AutoScaleImageView) view;
        }

        final AutoScaleImageView finalImageView = imageView;
        // The load is posted to the view's queue, so it runs after getView returns. The runnable
        // reads the URL for position only when it runs.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().displayImage(getItem(position), finalImageView);
            }
        });

        return imageView;
    }
}
