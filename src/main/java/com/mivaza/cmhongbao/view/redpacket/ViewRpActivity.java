/*
 * Shows a red packet's photos in a swipeable pager with a dot indicator, together with its title,
 * a report action and an optional shop link. onCreate reads a RedpDetailInfo parcel and a redpId
 * from the launching intent and closes at once when the parcel is absent; otherwise it attaches
 * the pager adapter to the photo URL list and wires the clicks. A report goes through a dialog
 * built on first use, whose chosen keyword is kept in reason and sent through HttpController with
 * mHandler; the handler's reply ends the loading state. Each page loads its image asynchronously,
 * offers a retry on failure and gets a blurred, downscaled copy as its background.
 */
package com.mivaza.cmhongbao.view.redpacket;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mivaza.cmhongbao.Http.HttpController;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.UI.Utils.DialogUtils;
import com.mivaza.cmhongbao.UI.Utils.FastBlur;
import com.mivaza.cmhongbao.UI.Utils.ToastUtils;
import com.mivaza.cmhongbao.UI.View.ImageViewPager;
import com.mivaza.cmhongbao.UI.View.KeyWordLayout.KeyWordLayout;
import com.mivaza.cmhongbao.adapter.SimpleKeyWordAdapter;
import com.mivaza.cmhongbao.app.UserManager;
import com.mivaza.cmhongbao.bean.Http.RedpDetailInfo;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.mivaza.cmhongbao.view.Common.WebActivity;
import com.mivaza.viewpagerindicatorlibrary.CirclePageIndicator;
import com.squareup.otto.Subscribe;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ViewRpActivity extends BaseActivity {

    ImageViewPager mImgsVP;
    CirclePageIndicator mImgsIndicator;

    @BindView(R.id.iv_back_btn)
    ImageView mBackBtn;
    @BindView(R.id.tv_openShop)
    TextView mOpenShop;
    @BindView(R.id.tv_report_btn)
    TextView mReportBtn;
    @BindView(R.id.tv_rp_title)
    TextView mRpTitleTV;

    /**
     * Built by the first showReportDlg call and reused by later ones.
     */
    private Dialog mReportDlg;
    /**
     * Cleared on each opening of the report dialog, set by a keyword tap and checked by the
     * confirm button before anything is sent.
     */
    private String reason;
    /**
     * Stays -1 when the intent has no redpId extra; it is then sent as "-1" in reports and
     * analytics.
     */
    private long redpId;

    private List<String> imgUrls;
    private RedpDetailInfo mRedpInfo;

    /**
     * The handler holds the activity only through a WeakReference, so a pending report request
     * does not keep a closed activity alive.
     */
    private Handler mHandler = new RedpDetailHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without the parcel there is nothing to show, so the activity finishes before any layout
        // is set or view touched.
        mRedpInfo = intent.getParcelableExtra("RedpDetailInfo");
        if(mRedpInfo == null) {
            finish();
        } else {
            redpId = intent.getLongExtra("redpId", -1);
            setContentView(R.layout.activity_show_imgs);
            // The pager adapter reads this list for its page count and URLs, so it must be
            // non-null for the pager to work.
            imgUrls = mRedpInfo.getPhotosUrlList();

            mImgsVP = (ImageViewPager) findViewById(R.id.vp_showImgs);
            // The adapter is set before the indicator is attached, so the indicator gets a pager
            // that already has its pages.
            mImgsVP.setAdapter(new SamplePagerAdapter());

            mImgsIndicator = (CirclePageIndicator) findViewById(R.id.indicator_imgs_vp);
            mImgsIndicator.setViewPager(mImgsVP);

            mBackBtn.setOnClickListener(this);
            mReportBtn.setVisibility(View.VISIBLE);
            mRpTitleTV.setVisibility(View.VISIBLE);
            mRpTitleTV.setText(mRedpInfo.title);
            mReportBtn.setOnClickListener(this);
            // The shop link shows, and takes clicks, only when there is a promotion URL, so the
            // tv_openShop click branch always has one to open.
            if(TextUtils.isEmpty(mRedpInfo.promotionUrl)) {
                mOpenShop.setVisibility(View.GONE);
            } else {
                mOpenShop.setVisibility(View.VISIBLE);
                mOpenShop.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The back button is handled before the switch and just closes the screen.
        if(v.getId()== R.id.iv_back_btn) {
            finish();
        } else {
            switch(v.getId()) {
                case R.id.tv_report_btn:
                    showReportDlg();
                    break;
                case R.id.tv_openShop:

                    // The same three values are logged under the event "openshop" to both
                    // MobclickAgent and TCAgent; redpId is turned into a string by concatenation,
                    // e.g. 42 becomes "42".
                    HashMap<String,String> params = new HashMap<>();
                    params.put("userId", UserManager.getInstance().getUserId());
                    params.put("redpId", ""+redpId);
                    params.put("title",mRedpInfo.title);
                    MobclickAgent.onEvent(this, "openshop",params);
                    TCAgent.onEvent(this, "openshop","",params);

                    // WebActivity gets the promotion URL plus the sender image and packet title;
                    // "店铺详情" is its fixed page title.
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("url", mRedpInfo.promotionUrl);
                    intent.putExtra("title", "店铺详情");
                    intent.putExtra("openShop", true);
                    intent.putExtra("headImg", mRedpInfo.senderImageUrl);
                    intent.putExtra("redpTitle", mRedpInfo.title);
                    startActivity(intent);
                    break;
            }
        }
    }

    private void showReportDlg() {
        // Resetting here means the confirm button always needs a fresh keyword tap after the
        // dialog reopens.
        reason = "";
        if(mReportDlg == null) {
            mReportDlg = DialogUtils.showConfirmDlg(this, R.layout.dlg_report_content, false, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no reason chosen it only shows a toast asking for one, and the dialog
                    // stays open.
                    if(TextUtils.isEmpty(reason)) {
                        ToastUtils.showMsg("请选择举报原因");
                    } else {
                        // The reply arrives on mHandler; the dialog is dismissed and a loading
                        // state is shown until RedpDetailHandler calls loadingComplete.
                        HttpController.getInstance().reportRedp(mHandler, reason, redpId);
                        mReportDlg.dismiss();
                        loading(null);
                    }
                }
            });

            KeyWordLayout kwl = (KeyWordLayout) mReportDlg.findViewById(R.id.kwl_report);
            // Seven fixed labels; the tapped label's own text is what is sent as the reason.
            List<String> list = new ArrayList<>();
            list.add("违法广告");
            list.add("虚假广告");
            list.add("人身攻击");
            list.add("淫秽色情");
            list.add("暴力");
            list.add("赌博");
            list.add("其他");
            kwl.setAdapter(new SimpleKeyWordAdapter(this, list));
            kwl.setOnItemClickListener(new KeyWordLayout.OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View item, int position, Object itemObject) {
                    // itemObject is the tapped entry of the list above, so the cast to String
                    // holds.
                    reason = (String) itemObject;
                }
            });
        } else {
            mReportDlg.show();
        }
    }

    @Override
    @Subscribe
    public void onReciveSignal(String signal) {
        // Otto looks for @Subscribe only on the methods declared in the registered object's own
        // class, so this override is what lets the base handler receive signals for this activity.
        super.onReciveSignal(signal);
    }

    /**
     * One page per photo URL, in list order; an empty list gives no pages.
     */
    class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgUrls.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Inflated with no parent and then added with MATCH_PARENT size, so the page fills the
            // pager.
            final View view = getLayoutInflater().inflate(R.layout.photo_view, null);
            final PhotoView photoView = (PhotoView)view.findViewById(R.id.photoView);
            final ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.photoPB);
            final View loadFailView = view.findViewById(R.id.btn_img_load_fail);
            // The page is in the container before loading starts, and the same view is returned,
            // which isViewFromObject compares by identity.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            final String imgUrl = imgUrls.get(position);
            ImageLoader.getInstance().displayImage(imgUrl, photoView, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    progressBar.setVisibility(View.VISIBLE);
                    loadFailView.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View imageView, FailReason failReason) {
                    progressBar.setVisibility(View.GONE);
                    loadFailView.setVisibility(View.VISIBLE);
                    // Keeping this listener lets the retry tap reuse the same callbacks, so a
                    // repeated failure shows the retry view again.
                    final ImageLoadingListener listener = this;
                    loadFailView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retries the URL reported by the failure into the same PhotoView.
                            ImageLoader.getInstance().displayImage(imageUri, photoView, listener);
                        }
                    });
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    progressBar.setVisibility(View.GONE);
                    // Here view is the callback's argument, the image view, not the page root, so
                    // the blurred copy becomes the PhotoView's own background behind its image.
                    blur(bitmap, view);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page that instantiateItem added; object is that same page view.
            container.removeView((View)object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        private void blur(Bitmap bkg, View view) {
            if(bkg != null && view != null) {
                // Shrinks by 20 in each direction before blurring; e.g. a 1000x600 image gives a
                // 50x30 overlay and a radius of min(25, 15) = 15.
                float scaleFactor = 20;

                int w = bkg.getWidth();
                int h = bkg.getHeight();

                float radius = Math.min(w / scaleFactor/2, h / scaleFactor/2);

                // An image under 20 px in width or height gives a zero size here, which
                // Bitmap.createBitmap rejects with an exception.
                Bitmap overlay = Bitmap.createBitmap((int) (w/scaleFactor), (int) (h/scaleFactor), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(overlay);
                Matrix matrix = new Matrix();
                matrix.postScale(1/scaleFactor, 1/scaleFactor);
                // Makes a copy scaled by 1/20 through the matrix and draws it at the overlay's
                // origin, filling it.
                Bitmap newBkg = Bitmap.createBitmap(bkg, 0, 0, w, h, matrix, false);
                canvas.drawBitmap(newBkg, 0, 0, null);
                // The radius is truncated to int, so the 15.0 in the example above passes as 15.
                overlay = FastBlur.doBlur(overlay, (int)radius, true);
                view.setBackgroundDrawable(new BitmapDrawable(overlay));
            }
        }
    }

    private static class RedpDetailHandler extends Handler {
        /**
         * Messages that arrive after the activity is collected are ignored.
         */
        WeakReference<ViewRpActivity> reference;
        RedpDetailHandler(ViewRpActivity activity) {
            reference = new WeakReference<ViewRpActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ViewRpActivity activity = reference.get();
            if(activity != null) {
                // Every reply first ends the loading state started when the report was sent.
                activity.loadingComplete();
                switch(msg.what) {
                    // This what value shows the "report sent" toast; any other goes to the base
                    // class's default handling.
                    case 666:
                        ToastUtils.showMsg("举报信息已发送");
                        break;
                    default:
                        activity.handlerDefaultMsg(msg);
                        break;
                }
            }
        }
    }
}
