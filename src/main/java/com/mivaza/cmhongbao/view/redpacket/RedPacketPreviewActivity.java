/*
 * Shows the first picture of a red packet on a black window, and lets the user open every picture,
 * go back, or choose how recipients are picked. It reads the picture list "pic_uri" and the
 * "RedpInfo" extra. RedpInfo goes unchanged to the screen picked from the action sheet, while
 * ShowImgActivity gets the pictures with the packet's title and promotionUrl. Like
 * ImportPhoneNumActivity, it closes on the "send_redp" signal.
 */
package com.mivaza.cmhongbao.view.redpacket;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.baoyz.actionsheet.ActionSheet;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.bean.Http.RedpInfo;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.mivaza.cmhongbao.view.Common.ShowImgActivity;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class RedPacketPreviewActivity extends BaseActivity
{
    @BindView(R.id.btn_choose_group) Button mChooseGroupBtn;
    @BindView(R.id.imageView) ImageView mImageView;
    @BindView(R.id.iv_back_btn) ImageView mBackBtn;
    @BindView(R.id.tv_preview) TextView mPreviewTV;
    /**
     * Built on the first tap of the choose-group button, then reused with the same listener on
     * later taps.
     */
    private ActionSheet.Builder builder;
    private ArrayList<String> pic_uri;
    private RedpInfo redpInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        setContentView(R.layout.activity_rp_preview);
        init();
    }

    private void init()
    {
        pic_uri = getIntent().getStringArrayListExtra("pic_uri");
        redpInfo = getIntent().getParcelableExtra("RedpInfo");
        // With no RedpInfo the screen closes before any click listener is set, so none of the
        // three buttons can reach onClick.
        if (redpInfo == null)
        {
            finish();
            return;
        }

        // Only the first picture is shown here; the whole list goes to ShowImgActivity when the
        // preview text is tapped.
        ImageLoader.getInstance().displayImage(pic_uri.get(0), mImageView);
        mChooseGroupBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mPreviewTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_choose_group:
                // Asks how to pick who gets it: by tags (WhoIAmActivity) or by phone numbers.
                showGroupChooseMenu();
                break;

            case R.id.iv_back_btn:
                finish();
                break;

            case R.id.tv_preview:
                Intent intent = new Intent(this, ShowImgActivity.class);
                intent.putExtra("imgUrls",  pic_uri);
                intent.putExtra("title", redpInfo.title);
                intent.putExtra("url", redpInfo.promotionUrl);
                startActivity(intent);
                break;

            // Any other id is passed on to BaseActivity.onClick.
            default:
                super.onClick(v);
                break;
        }
    }

    @Subscribe @Override public void onReciveSignal(String signal)
    {
        if ("send_redp".equals(signal))
        { finish(); }
        else
        { super.onReciveSignal(signal); }
    }

    /**
     * Creates the sheet once, with a cancel button and two options that a tap outside also
     * dismisses, and shows it on every call.
     */
    private void showGroupChooseMenu()
    {
        if (builder == null)
        {
            builder = ActionSheet.createBuilder(this, getSupportFragmentManager())
                    .setCancelButtonTitle(R.string.cancel)
                    .setOtherButtonTitles("根据个人标签选择人群", "导入手机号选择人群")
                    .setCancelableOnTouchOutside(true);
            builder.setListener(new ActionSheet.ActionSheetListener()
            {
                @Override
                public void onDismiss(ActionSheet actionSheet, boolean isCancel)
                {

                }

                @Override
                public void onOtherButtonClick(ActionSheet actionSheet, int index)
                {
                    // index follows the order of the titles given to setOtherButtonTitles. Either
                    // choice passes RedpInfo under the "RedpInfo" key that ImportPhoneNumActivity
                    // reads in onCreate.
                    if (index == 0)
                    {
                        Intent intent  = new Intent(RedPacketPreviewActivity.this, WhoIAmActivity.class);
                        intent.putExtra("RedpInfo", redpInfo);
                        startActivity(intent);
                    }
                    else if (index == 1)
                    {
                        Intent intent  = new Intent(RedPacketPreviewActivity.this, ImportPhoneNumActivity.class);
                        intent.putExtra("RedpInfo", redpInfo);
                        startActivity(intent);
                    }
                }
            });
        }
        builder.show();
    }
}
