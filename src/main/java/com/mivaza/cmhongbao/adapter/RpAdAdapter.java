/*
 * Pages through advertisement images in an ADViewPager and makes the user wait on each page before
 * mOpenRpBtn appears. pageStatus records which pages have finished loading, and pageViewed records
 * which pages have been shown. A page that is both loaded and viewed calls lock(2000) and starts a
 * two-second countdown in mClockTV. Each finished countdown raises mEnableSize and rebuilds the
 * pages. Once mEnableSize exceeds the page count, the button slides in with an animation.
 */
package com.mivaza.cmhongbao.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.UI.Utils.FastBlur;
import com.mivaza.cmhongbao.UI.View.ADViewPager;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class RpAdAdapter extends PagerAdapter {
    private Context mContext;

    private List<String> mUrls;

    private LayoutInflater mInflater;

    private TextView mClockTV;

    /**
     * Starts at 1 and grows by one per finished countdown; with 3 URLs it reaches 4 after the
     * third countdown, which shows the open button.
     */
    private int mEnableSize = 1;

    private ADViewPager mViewPager;

    private View mOpenRpBtn;

    public RpAdAdapter(Context context, List<String> urls, TextView clockTV, ADViewPager viewPager, View openRpBtn) {
        mContext = context;
        mUrls = urls;
        mClockTV = clockTV;
        mViewPager = viewPager;
        mOpenRpBtn = openRpBtn;
        mInflater = LayoutInflater.from(context);

        // Every page starts unloaded and unviewed, except page 0, which is marked viewed because
        // the pager opens on it.
        if (mUrls != null) {
            int size = mUrls.size();
            for (int i = 0; i < size; i++) {
                pageStatus.append(i, false);
                pageViewed.append(i, false);
            }
            pageViewed.put(0, true);
        }

        // Paging starts with lock(Integer.MAX_VALUE) until a finished load or a page selection
        // calls lock again.
        mViewPager.lock(Integer.MAX_VALUE);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only a page's first visit counts. An already loaded page calls lock(2000) and
                // starts its countdown now; an unloaded page gets lock(Integer.MAX_VALUE), and its
                // countdown starts in onLoadingComplete instead.
                if (!pageViewed.get(position)) {
                    if (pageStatus.get(position)) {
                        mViewPager.lock(2000);
                        clock(2);
                    } else {
                        mViewPager.lock(Integer.MAX_VALUE);
                    }
                    pageViewed.put(position, true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public int getCount() {
        return mUrls == null ? 0 : mUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = mInflater.inflate(R.layout.page_rp_ad, container, false);
        final PhotoView imageView = (PhotoView) view.findViewById(R.id.imageView);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        ImageLoader.getInstance().displayImage(mUrls.get(position), imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A picture that cannot load counts as loaded, so its countdown still runs.
                onLoadingComplete(imageUri, view, null);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressBar.setVisibility(View.GONE);
                // Counterpart of onPageSelected: the countdown starts here only on a page's first
                // finished load after it has been viewed, so it starts at whichever comes later,
                // the load or the first view.
                if (!pageStatus.get(position) && pageViewed.get(position)) {
                    mViewPager.lock(2000);
                    clock(2);
                }
                pageStatus.put(position, true);

                // loadedImage is null after a failure, and blur returns early on null.
                blur(loadedImage, view);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the notifyDataSetChanged in clock rebuild every page, which runs
        // each image load again.
        return POSITION_NONE;
    }

    public void clock(int second) {
        // Counts down once a second: clock(2) shows 2s, then 1s a second later, and at the next
        // tick hides the clock and enables one more page.
        secondsLeft = second;

        mClockTV.setVisibility(View.VISIBLE);
        mClockTV.setText(secondsLeft + "s");
        mClockTV.postDelayed(new Runnable() {
            @Override
            public void run() {
                mClockTV.setText(--secondsLeft + "s");
                if (secondsLeft != 0) {
                    mClockTV.postDelayed(this, 1000);
                } else {
                    mClockTV.setVisibility(View.GONE);
                    mEnableSize += 1;
                    notifyDataSetChanged();
                    // The button appears only after the countdown that lifts mEnableSize past the
                    // number of URLs.
                    if (mEnableSize > mUrls.size()) {
                        mClockTV.setVisibility(View.GONE);
                        mOpenRpBtn.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.bottom_in_alpha);
                        mOpenRpBtn.setAnimation(animation);
                        animation.start();
                    }
                }
            }
        }, 1000);
    }

    /**
     * Seconds left in the countdown shown in mClockTV; clock resets it.
     */
    int secondsLeft = 2;

    /**
     * Keyed by page index and filled for every index in the constructor; true once that page's
     * image load has finished or failed.
     */
    private SparseArray<Boolean> pageStatus = new SparseArray<>();

    /**
     * Keyed by page index; true once that page has been selected, or from the start for page 0.
     */
    private SparseArray<Boolean> pageViewed = new SparseArray<>();

    /**
     * 模糊背景
     */
    private void blur(Bitmap bkg, View view) {
        if (bkg == null || view == null) {
            return;
        }

        float scaleFactor = 20; // 图片缩放比例；
        float radius = 20; // 模糊半径

        int width = bkg.getWidth();
        int height = bkg.getHeight();

        // The radius is half the shrunk size: a 1000x600 image with factor 20 gives a 50x30
        // overlay and a radius of min(25,15) = 15.
        radius = Math.min(width / scaleFactor / 2, height / scaleFactor / 2);

        // Shrinking by scaleFactor before blurring keeps the blur small and cheap.
        Bitmap overlay = Bitmap.createBitmap((int) (width / scaleFactor), (int) (height / scaleFactor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        Matrix matrix = new Matrix();
        matrix.postScale(1 / scaleFactor, 1 / scaleFactor);
        // bkg is replaced by a copy scaled by 1/20; drawn at 0,0, it fills the overlay.
        bkg = Bitmap.createBitmap(bkg, 0, 0, width, height, matrix, false);

        canvas.drawBitmap(bkg, 0, 0, null);

        overlay = FastBlur.doBlur(overlay, (int) radius, true);

        // The blurred picture becomes the PhotoView's background, behind its own image.
        view.setBackgroundDrawable(new BitmapDrawable(overlay));
    }
}
