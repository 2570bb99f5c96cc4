/*
 * Pages of pictures, one per address in the list. Each page gets a new CENTER_CROP ImageView when
 * the pager asks for it, the view is filled asynchronously through Universal Image Loader, and it
 * is removed again when the pager drops the page. The page view also serves as the pager's key
 * object.
 */
package com.mivaza.cmhongbao.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivaza.cmhongbao.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Pages of pictures, one per address of the list; the product placeholder shows until a picture
 * loads, and where it can't.
 */
public class ImageVPAdapter extends PagerAdapter {

    private Context mContext;
    private List<String> mUrls;
    /**
     * Built once and shared by every page; caching in memory and on disk keeps a revisited page
     * from being downloaded again.
     */
    private DisplayImageOptions options;

    public ImageVPAdapter(Context context, List<String> urls) {
        mContext = context;
        mUrls = urls;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_product_default)
                .showImageForEmptyUri(R.mipmap.ic_product_default)
                .showImageOnFail(R.mipmap.ic_product_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public int getCount() {
        // A null list gives zero pages. The list is held, not copied, so the caller must notify
        // the adapter after changing it.
        return mUrls == null ? 0 : mUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the ImageView itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The placeholder is shown at once; a null or empty address keeps it through
        // showImageForEmptyUri.
        ImageLoader.getInstance().displayImage(mUrls.get(position), imageView, options);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are not reused; every instantiateItem builds a fresh ImageView.
        container.removeView((View) object);
    }
}
