/*
 * Full-screen pages of pictures taken from the "imgUrls" extra, in an ImageViewPager with a circle
 * indicator. The optional "title" is shown on top, and the optional "url" shows an open-shop
 * button that opens WebActivity; onClick handles that button and the back button. Each page is
 * inflated from photo_view and loaded asynchronously, showing a spinner while it loads and a retry
 * button when loading fails. onReciveSignal only forwards to the base class; it is declared here
 * with @Subscribe because Otto looks for subscriber methods on the concrete class, not on its
 * superclasses.
 */
package com.mivaza.cmhongbao.view.Common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.UI.View.ImageViewPager;
import com.mivaza.viewpagerindicatorlibrary.CirclePageIndicator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.squareup.otto.Subscribe;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * Full-screen pages of pictures ("imgUrls"), as ViewRpActivity shows a red packet's. With a "title"
 * the title is shown on top; with a "url" the open-shop button opens it in WebActivity.
 */
public class ShowImgActivity extends BaseActivity {

    private List<String> imgUrls;
    private String title;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra gives null, and the adapter then reports zero pages.
        imgUrls = intent.getStringArrayListExtra("imgUrls");
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        setContentView(R.layout.activity_show_imgs);

        ImageViewPager pager = (ImageViewPager) findViewById(R.id.vp_showImgs);
        pager.setAdapter(new ImgPagerAdapter());
        ((CirclePageIndicator) findViewById(R.id.indicator_imgs_vp)).setViewPager(pager);
        findViewById(R.id.iv_back_btn).setOnClickListener(this);
        // Without a title, the title view keeps the visibility it has in the layout.
        if (!TextUtils.isEmpty(title)) {
            TextView titleTV = (TextView) findViewById(R.id.tv_rp_title);
            titleTV.setText(title);
            titleTV.setVisibility(View.VISIBLE);
        }
        // The open-shop button is shown and made clickable only when a url was passed.
        if (!TextUtils.isEmpty(url)) {
            View openShop = findViewById(R.id.tv_openShop);
            openShop.setVisibility(View.VISIBLE);
            openShop.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the checks below only deal with this screen's
        // two ids.
        super.onClick(v);
        if (v.getId() == R.id.iv_back_btn) {
            finish();
        } else if (v.getId() == R.id.tv_openShop) {
            // The same title and url are passed on; the title may be null here.
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    @Override
    @Subscribe
    public void onReciveSignal(String signal) {
        super.onReciveSignal(signal);
    }

    /** One zoomable picture a page, with a spinner while it loads and a retry button when it fails. */
    private class ImgPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgUrls == null ? 0 : imgUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is inflated without attaching and then added by hand, so that the page view
            // itself can be returned as the pager's key.
            View page = getLayoutInflater().inflate(R.layout.photo_view, container, false);
            final PhotoView photoView = (PhotoView) page.findViewById(R.id.photoView);
            final View progressBar = page.findViewById(R.id.photoPB);
            final View loadFailView = page.findViewById(R.id.btn_img_load_fail);
            // the shared element of the opening transition (PhotosGridAdaper, PersonalInfoActivity)
            ViewCompat.setTransitionName(photoView, "transition_headImg");
            container.addView(page);
            // Final so that the retry click can reload the same address.
            final String imgUrl = imgUrls.get(position);
            ImageLoader.getInstance().displayImage(imgUrl, photoView, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    // This also runs on a retry, so the spinner comes back and the failure button
                    // hides.
                    progressBar.setVisibility(View.VISIBLE);
                    loadFailView.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    progressBar.setVisibility(View.GONE);
                    loadFailView.setVisibility(View.VISIBLE);
                    // The retry reuses this same listener, so a retried load gets the same spinner
                    // and failure handling, and a second failure sets up the button again.
                    final SimpleImageLoadingListener retry = this;
                    loadFailView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ImageLoader.getInstance().displayImage(imgUrl, photoView, retry);
                        }
                    });
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // The failure button is already hidden, because onLoadingStarted hid it.
                    progressBar.setVisibility(View.GONE);
                }
            });
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are not reused; instantiateItem inflates a new one every time.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
