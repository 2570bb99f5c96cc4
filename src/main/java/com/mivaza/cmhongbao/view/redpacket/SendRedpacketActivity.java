/*
 * Collects a title, a promotion link and up to five photos for a red packet, uploads the photos,
 * and opens RedPacketPreviewActivity with the result. onCreate sets up the action bar and calls
 * init, which wires the photo grid, drag reordering and the link field's prefix watcher. The
 * grid's add tile opens an action sheet whose buttons launch the camera or the gallery, and picked
 * files land in uploadFiles, the list the grid adapter was given. The next-step button checks the
 * input, uploads every file and, once all callbacks have arrived, builds a RedpInfo from the photo
 * URLs. A "send_redp" signal from the event bus closes the screen.
 */
package com.mivaza.cmhongbao.view.redpacket;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.baoyz.actionsheet.ActionSheet;
import com.mivaza.cmhongbao.Http.UploadUtils;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.UI.Utils.ToastUtils;
import com.mivaza.cmhongbao.adapter.PhotosGridAdaper;
import com.mivaza.cmhongbao.bean.Http.RedpInfo;
import com.mivaza.cmhongbao.view.Common.BaseActivity;
import com.mivaza.cmhongbao.view.Common.WebActivity;
import com.mivaza.commonlibrary.Utils.UILImageLoader;
import com.squareup.otto.Subscribe;
import com.upyun.library.listener.UpCompleteListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SendRedpacketActivity extends BaseActivity {
    @BindView(R.id.btn_nextStep)
    Button mNextStepBtn;

    @BindView(R.id.photosRecyclerView)
    RecyclerView mPhotosRecyclerView;

    @BindView(R.id.et_rp_desc)
    EditText mDescET;

    @BindView(R.id.et_rp_url)
    EditText mUrlET;

    private PhotosGridAdaper mAdapter;
    private PhotosGridAdaper.ItemDragHelper mItemDragHelper;

    private RedpInfo redpInfo;

    /**
     * Passed to mAdapter and filled by mCallback, which then notifies the adapter; the upload and
     * the preview's pic_uri list both read it in this order.
     */
    private List<File> uploadFiles = new ArrayList<>();

    /**
     * Created on the first showImgChooseMenu call and reused afterwards, so its listener keeps the
     * configs captured on that first call.
     */
    ActionSheet.Builder builder;

    /**
     * Counts every upload callback, whether it succeeded or not, so the completion check can
     * compare it with uploadFiles.size().
     */
    int finishUploadCount = 0;  //已上传图片数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendredpacket);
        initActionBar(BaseActivity.ACTIONBAR_TYPE.LEFT_CENTER_RIGHT_IMAGE);
        titleCenter.setText(R.string.send_redpacket);

        titleRightIV.setImageResource(R.mipmap.ic_question);

        init();
    }

    private void init(){
        mNextStepBtn.setOnClickListener(this);

        mItemDragHelper = new PhotosGridAdaper.ItemDragHelper();
        // ItemTouchHelper drives drag gestures on the grid through the adapter's ItemDragHelper
        // callback.
        ItemTouchHelper dragHelper = new ItemTouchHelper(mItemDragHelper);
        dragHelper.attachToRecyclerView(mPhotosRecyclerView);

        mPhotosRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // The grid shows uploadFiles, and its add tile opens the image menu; the 5 passed here
        // matches the 5 - uploadFiles.size() cap in the gallery picker.
        mAdapter = new PhotosGridAdaper(this, uploadFiles, 5, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImgChooseMenu();
            }
        });
        mPhotosRecyclerView.setAdapter(mAdapter);

        titleRightIV.setOnClickListener(this);


        mUrlET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String url = s.toString().trim();
                StringBuilder http = new StringBuilder("http://");
                StringBuilder https = new StringBuilder("https://");
                if(!s.toString().startsWith(http.substring(0,Math.min(http.length(),url.length()))) && !s.toString().startsWith(https.substring(0,Math.min(http.length(),url.length())))) {
                    http.append(url);
                    mUrlET.setText(http.toString());
                    mUrlET.setSelection(http.length());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.title_right:
                Intent intent = new Intent(this, WebActivity.class);
                // The current time is added as a query parameter so each open requests a distinct
                // URL.
                intent.putExtra("url", String.format("http://app.res.sample-app.example/static/aboutRedp.html?t=%s", "" + System.currentTimeMillis()));
                intent.putExtra("title", getString(R.string.send_redpacket_explain));
                startActivity(intent);
                break;
            case R.id.btn_nextStep:
                final String desc = mDescET.getText().toString();
                if(TextUtils.isEmpty(desc)){
                    ToastUtils.showMsg("请填写标题");
                    return;
                }

                if(uploadFiles.isEmpty()){
                    ToastUtils.showMsg("请添加照片");
                    return;
                }

                // Only the title and the photos are required, so the trimmed link may be empty.
                final String url = mUrlET.getText().toString().trim();

                // upLoading pairs with finishUpload, which runs once the callback for every file
                // has arrived.
                upLoading();

                // Gets URLs in the order the callbacks add them, and the counter restarts at zero
                // for this upload.
                final ArrayList<String> photosUrl = new ArrayList<>();
                finishUploadCount = 0;
                UploadUtils.uploadAdImage(uploadFiles, new UpCompleteListener(){

                    @Override
                    public void onComplete(boolean isSuccess, String result) {
                        if (isSuccess) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // A success whose JSON has no url still counts toward
                                // finishUploadCount but adds no URL, so below it is treated as a
                                // failed upload.
                                photosUrl.add("http://ad.image.sample-app.example" + jsonObject.getString("url"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        finishUploadCount ++;
                        // Only the last callback goes on: with 3 files and one failed upload,
                        // photosUrl holds 2 URLs, 2 < 3, and the failure toast shows.
                        if(finishUploadCount == uploadFiles.size()){
                            finishUpload();

                            if(photosUrl.size()<uploadFiles.size()) {
                                ToastUtils.showMsg("图片上传失败，请重试");
                            }else{
                                redpInfo = new RedpInfo();
                                redpInfo.title = desc;
                                redpInfo.promotionUrl = url;
                                StringBuilder builder = new StringBuilder();
                                for (String photoUrl : photosUrl) {
                                    builder.append(photoUrl);
                                    builder.append(",");
                                }
                                // Drops the trailing comma, so two URLs give "a,b". photosUrl
                                // cannot be empty here because its size equals uploadFiles.size(),
                                // which was checked to be non-empty.
                                redpInfo.photosUrl = builder.substring(0, builder.length() - 1);

                                System.out.println(redpInfo.photosUrl);

                                Intent intent = new Intent(SendRedpacketActivity.this, RedPacketPreviewActivity.class);
                                intent.putExtra("RedpInfo", redpInfo);
                                ArrayList<String> pic_uri = new ArrayList<>();
                                for(File file : uploadFiles){
                                    pic_uri.add("file://"+file.getAbsolutePath());
                                }
                                intent.putExtra("pic_uri", pic_uri);
                                startActivity(intent);
                            }
                        }
                    }
                }, null);
                break;
            default:
                // Other view ids go to BaseActivity's onClick.
                super.onClick(v);
                break;
        }
    }

    protected GalleryFinal.OnHanlderResultCallback mCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Each picked photo path becomes a File added after the existing ones; a null or empty
            // result changes nothing.
            if (resultList != null && !resultList.isEmpty()) {
                for (PhotoInfo photoInfo : resultList) {
                    File file = new File(photoInfo.getPhotoPath());
                    uploadFiles.add(file);
                }
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            ToastUtils.showMsg(errorMsg);
        }
    };

    @Override
    protected void showImgChooseMenu() {
        ThemeConfig theme = new ThemeConfig.Builder()
                .setTitleBarBgColor(getResources().getColor(R.color.colorPrimary))
                .setTitleBarTextColor(Color.WHITE)
                .setTitleBarIconColor(Color.WHITE)
                .setFabNornalColor(getResources().getColor(R.color.colorPrimary))
                .setFabPressedColor(getResources().getColor(R.color.red_btn_pressed))
                .setCheckNornalColor(Color.WHITE)
                .setCheckSelectedColor(getResources().getColor(R.color.colorPrimary))
                .setIconBack(R.mipmap.ic_back_arrow_white)
                .build();

        FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
        functionConfigBuilder.setEnablePreview(true);
        final FunctionConfig functionConfig = functionConfigBuilder.build();

        final CoreConfig coreConfig = new CoreConfig.Builder(this, new UILImageLoader(), theme)
                .setFunctionConfig(functionConfig)
                .setNoAnimcation(true)
                .build();

        if (builder == null) {
            builder = ActionSheet.createBuilder(this, getSupportFragmentManager())
                    .setCancelButtonTitle(R.string.cancel)
                    .setOtherButtonTitles("拍照", "从相册选择")
                    .setCancelableOnTouchOutside(true)
                    .setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                        }

                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, final int index) {
                            // GalleryFinal is initialised on each button press with the configs
                            // captured when the sheet was first built; both pickers use request
                            // code 99 and report to mCallback.
                            GalleryFinal.init(coreConfig);
                            // The next-step handler also sets this counter to zero before it
                            // uploads.
                            finishUploadCount = 0;
                            if (index == 0) {
                                GalleryFinal.openCamera(99, functionConfig, mCallback);
                            } else if(index == 1){
                                // The gallery limit is the room left under five photos: with 2
                                // already chosen, 3 more are allowed.
                                GalleryFinal.openGalleryMuti(99, 5 - uploadFiles.size(), mCallback);
                            }
                        }
                    });
        }
        builder.show();
    }

    @Override
    @Subscribe
    public void onReciveSignal(String signal){
        // Closes this screen on the "send_redp" signal; other signals go to BaseActivity's
        // handler.
        if("send_redp".equals(signal)){
            finish();
        }else{
            super.onReciveSignal(signal);
        }
    }
}
