/*
 * Base activity that puts each subclass's layout inside a shared frame from activity_base, and
 * adds an optional title bar, a prompt bar for lost connections, loading, upload and confirm
 * dialogs, an image picker menu and default handler messages. onCreate has to run first. It
 * registers on the event bus, installs the base layout and finds the container views, so the
 * overridden setContentView can then add subclass content into the frame. Subclasses call
 * initActionBar afterwards to inflate one of four title bar stubs. A connectivity receiver
 * registered in onCreate toggles the prompt bar, and onDestroy unregisters it, leaves the bus and
 * dismisses open dialogs. A static counter shared by all instances keeps debug info on screen
 * while any of them is started, and onResume and onPause send page start and end reports to
 * MobclickAgent and TCAgent.
 */
package com.mivaza.cmhongbao.view.Common;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baoyz.actionsheet.ActionSheet;
import com.mivaza.cmhongbao.R;
import com.mivaza.cmhongbao.UI.Utils.DialogUtils;
import com.mivaza.cmhongbao.UI.View.IOSDatePicker;
import com.mivaza.cmhongbao.app.AppContext;
import com.mivaza.cmhongbao.app.UserManager;
import com.mivaza.cmhongbao.view.Login.LoginActivity;
import com.mivaza.cmhongbao.view.MainActivity;
import com.mivaza.commonlibrary.App.AppBaseContext;
import com.mivaza.commonlibrary.Event.BusProvider;
import com.mivaza.commonlibrary.Utils.UILImageLoader;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity的基类 拥有Titlebar容器，提供初始化方法
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /* 页面请求码 */
    public static final int REQUEST_CDOE_TAG_FOLDER_RESULT = 100;
    public static final int REQUEST_CDOE_TAG_RESULT = 101;
    public static final int REQUEST_CODE_CONTACTS = 102;
    public static final int REQUEST_CODE_SHOPPING_ADDRESS = 103;
    public static final int REQUEST_CODE_CAR_BRAND = 104;
    public static final int REQUEST_CODE_CAR_TYPE = 105;
    public static final int REQUEST_CODE_CAR_PRICE = 106;
    public static final int REQUEST_CODE_CHILD_AGE = 107;
    /**
     * The title views stay null until initActionBar runs, and which ones get set depends on the
     * type. For example, CENTER_LEFT_IMG sets titleCenter, titleLeftIV and titleRightIV but leaves
     * titleLeft and titleRight null.
     */
    protected TextView titleLeft;
    protected TextView titleRight;
    protected TextView titleCenter;
    protected ImageView titleLeftIV;
    protected ImageView titleRightIV;
    /**
     * Frame inside activity_base that receives subclass content at index 0; it is looked up in
     * initBaseContainer.
     */
    protected FrameLayout mContentFL;

    /**
     * Looked up once when mConfirmDlg is first built and reused by every later showConfirmDlg
     * call.
     */
    private TextView sureBtn;
    private TextView confirmText;

    private View mActionBar;
    /**
     * Null until initActionBar runs. loading and loadingComplete call equals on the constant,
     * which returns false for null, so without a title bar they never touch titleRight.
     */
    private ACTIONBAR_TYPE mActionbarType;
    private RelativeLayout mNetWorkRL;
    /**
     * Both progress dialogs are created on first use and kept for the activity's life; onDestroy
     * dismisses whichever one is showing.
     */
    private SweetAlertDialog mLoadingDlg;
    private SweetAlertDialog mUploadingDlg;
    private BroadcastReceiver mNetWorkRecevier;
    protected ContentLoadingProgressBar mLoadingProgressBar;
    protected Dialog mConfirmDlg;
    Dialog mDatePickDlg;

    ActionSheet.Builder builder;
    /**
     * Subclasses assign this to receive picked images. The action sheet listener reads the field
     * when a button is clicked, so a value assigned after the sheet was built still applies.
     */
    protected GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback;

    /**
     * Each value selects a different ViewStub in initActionBar.
     */
    public enum ACTIONBAR_TYPE {
        LEFT_CENTER, CENTER_LEFT_IMG, LEFT_CENTER_RIGHT_TEXT, LEFT_CENTER_RIGHT_IMAGE
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册事件总线
        BusProvider.getInstance().register(this);
        // The base layout goes through super because this class's own setContentView would try to
        // add it into mContentFL, which is still null here.
        super.setContentView(R.layout.activity_base);
        // Must follow the base layout so findViewById finds the frame; subclass setContentView
        // calls after super.onCreate then land inside it.
        initBaseContainer();
        setTranslucentStatusBar();
        registerNetWorkChangeReciver();
    }

    /**
     * Shared by every BaseActivity in the process and counts activities between onStart and
     * onStop. Going from A to B, B starts before A stops, so the count goes 1, 2, 1 and the debug
     * info stays on screen. It is removed only when the count returns to 0.
     */
    private static int show_activity_count = 0;

    @Override
    protected void onStart() {
        super.onStart();
        if (show_activity_count == 0) {
            AppBaseContext.appBaseContext.displayDebugInfo();
        }
        show_activity_count++;
    }

    @Override
    protected void onStop() {
        super.onStop();
        show_activity_count--;
        if (show_activity_count == 0) {
            AppBaseContext.appBaseContext.removeDebugInfoFromScreen();
        }
    }

    /**
     * Empty hook called from onCreate after the base layout is in place; subclasses override it.
     */
    protected void setTranslucentStatusBar() {
    }

    /**
     * 初始化Activity公有控件
     */
    private void initBaseContainer() {
        mContentFL = (FrameLayout) findViewById(R.id.fl_baseContent);
        mNetWorkRL = (RelativeLayout) findViewById(R.id.rl_network);
        mLoadingProgressBar = (ContentLoadingProgressBar) findViewById(R.id.loading_progressBar);
        // The prompt bar is clicked to open wireless settings; the check allows the layout to lack
        // it.
        if (mNetWorkRL != null) {
            mNetWorkRL.setOnClickListener(this);
        }
    }

    /**
     * 使用layoutId来初始化Content控件
     *
     * @param layoutResID
     */
    @Override
    public void setContentView(int layoutResID) {
        // Inflating with mContentFL as parent but attachToRoot false resolves the root's layout
        // params against a FrameLayout without adding the view; setContentView(View) adds it next.
        View view = getLayoutInflater().inflate(layoutResID, mContentFL, false);
        setContentView(view);
    }

    /**
     * 使用View来初始化Content控件
     *
     * @param view
     */
    @Override
    public void setContentView(View view) {
        if (mContentFL != null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Index 0 places the content beneath any children the frame already holds.
            mContentFL.addView(view, 0, lp);
        }
        // Binding after the view is added lets ButterKnife find the subclass's views; it runs even
        // when the frame is missing.
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        // Every click routed here hides the keyboard first. The right text button from
        // LEFT_CENTER_RIGHT_TEXT also arrives here but has no case, so it does nothing unless a
        // subclass overrides onClick.
        View currentFocusView = getCurrentFocus();
        if (currentFocusView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocusView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        switch (v.getId()) {
            case R.id.title_left:
                onBackPressed();
                break;
            case R.id.rl_network:
                Intent intent = null;
                // 先判断当前系统版本
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {// 3.0以上打开无线设置界面
                    intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                } else {
                    intent = new Intent();
                    ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                    intent.setComponent(component);
                    intent.setAction("android.intent.action.VIEW");
                }
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is registered in onCreate, so this unregisters the one instance this
        // activity owns.
        if (mNetWorkRecevier != null) {
            unregisterReceiver(mNetWorkRecevier);
        }
        View currentFocusView = getCurrentFocus();
        if (currentFocusView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocusView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // 反注册事件总线
        BusProvider.getInstance().unregister(this);
        // Dismisses any progress dialog still showing before the window goes away; both methods do
        // nothing when their dialog was never created.
        finishUpload();
        loadingComplete();

        super.onDestroy();
    }

    // ================ 网络链接状态变化监听 ===============

    private void registerNetWorkChangeReciver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Reuses an existing receiver instance so only one object is ever registered per activity.
        if (mNetWorkRecevier == null) {
            mNetWorkRecevier = new NetWorkChangeRecevier();
        }
        registerReceiver(mNetWorkRecevier, filter);
    }

    /**
     * Inner class so a broadcast reaches this activity's overridable onNetWorkConnected and
     * onNetWorkDisConnected hooks.
     */
    class NetWorkChangeRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A connected network hides the prompt bar, and a lost connection shows it.
            boolean networkConnected = AppBaseContext.getAppContext().isNetWorkConnected();
            if (networkConnected) {
                onNetWorkConnected();
            } else {
                onNetWorkDisConnected();
            }
        }
    }

    // ================  页面统计  ===============

    @Override
    protected void onResume() {
        super.onResume();
        // MainActivity is left out of page tracking. For the others the simple class name is
        // reported: "com.mivaza.cmhongbao.view.Login.LoginActivity" gives lastIndexOf(".") at the
        // last dot, and +1 yields "LoginActivity". With no dot, -1 + 1 = 0 keeps the whole name.
        if (!(this instanceof MainActivity)) {
            String className = this.getClass().getName();
            // 统计每个activity 的时长
            MobclickAgent.onPageStart(className.substring(className
                    .lastIndexOf(".") + 1));
            TCAgent.onPageStart(this, className.substring(className
                    .lastIndexOf(".") + 1));
        }
        // Session resume is reported for every activity, MainActivity included.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume so every page start reported there has a matching page end.
        if (!(this instanceof MainActivity)) {
            String className = this.getClass().getName();
            // 统计每个activity 的时长
            MobclickAgent.onPageEnd(className.substring(className
                    .lastIndexOf(".") + 1));
            TCAgent.onPageEnd(this, className.substring(className
                    .lastIndexOf(".") + 1));
        }
        MobclickAgent.onPause(this);
    }

    /**
     * 隐藏网络提示栏
     */
    protected void onNetWorkConnected() {
        if (mNetWorkRL != null) {
            mNetWorkRL.setVisibility(View.GONE);
        }
    }

    /**
     * 显示网络提示栏
     */
    protected void onNetWorkDisConnected() {
        if (mNetWorkRL != null) {
            mNetWorkRL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resolves the string resource and delegates to loading(String).
     */
    protected void loading(int resId) {
        loading(getString(resId));
    }

    protected void loading(String text) {
        // Created once and cancelable, so back can dismiss it; later calls only change the title.
        if (mLoadingDlg == null) {
            mLoadingDlg = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
            mLoadingDlg.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
            mLoadingDlg.setCancelable(true);
        }
        // A null or empty text falls back to the default loading title.
        mLoadingDlg.setTitleText(TextUtils.isEmpty(text) ? "加载中..." : text);
        // Showing a dialog for an activity that is finishing can fail, so it is skipped then.
        if (!isFinishing()) {
            mLoadingDlg.show();
        }

        // With a right text button, the content frame and that button are disabled while loading;
        // loadingComplete enables them again.
        if (ACTIONBAR_TYPE.LEFT_CENTER_RIGHT_TEXT.equals(mActionbarType)) {
            mContentFL.setEnabled(false);
            titleRight.setEnabled(false);
        }
    }

    protected void loadingComplete() {
        if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
            mLoadingDlg.dismiss();
        }
        // Re-enables the frame and right button for this type even when loading was never called.
        if (ACTIONBAR_TYPE.LEFT_CENTER_RIGHT_TEXT.equals(mActionbarType)) {
            mContentFL.setEnabled(true);
            titleRight.setEnabled(true);
        }
    }

    protected void upLoading() {
        // The upload dialog has a fixed title and is not cancelable; only finishUpload or
        // onDestroy closes it.
        if (mUploadingDlg == null) {
            mUploadingDlg = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
            mUploadingDlg.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
            mUploadingDlg.setTitleText("正在上传");
            mUploadingDlg.setCancelable(false);
        }
        if (!isFinishing()) {
            mUploadingDlg.show();
        }
    }

    protected void finishUpload() {
        if (mUploadingDlg != null && mUploadingDlg.isShowing()) {
            mUploadingDlg.dismiss();
        }
    }

    protected void showConfirmDlg(String text, String sureText, View.OnClickListener listener) {
        if (mConfirmDlg == null) {
            // The first call creates the dialog. Later calls reshow the same dialog with their own
            // listener on the sure button.
            mConfirmDlg = DialogUtils.showConfirmDlg(this, R.layout.dialog_confirm_text, false, true, listener);
            sureBtn = (TextView) mConfirmDlg.findViewById(R.id.tv_sure_btn);
            confirmText = (TextView) mConfirmDlg.findViewById(R.id.tv_confirm_text);
        } else {
            sureBtn.setOnClickListener(listener);
            mConfirmDlg.show();
        }
        // Both strings are parsed as HTML, so markup is styled, and a literal '<' or '&' has to be
        // escaped to show as text.
        sureBtn.setText(Html.fromHtml(sureText));
        confirmText.setText(Html.fromHtml(text));
    }


    protected void showDatePickDlg() {
        // The dialog and its picker are built only on the first call; later calls leave it as it
        // is.
        if (mDatePickDlg == null) {
            mDatePickDlg = DialogUtils.showDlg(this, R.layout.dlg_date_picker, false, false);
            IOSDatePicker idp = (IOSDatePicker) mDatePickDlg
                    .findViewById(R.id.datePicker);
            idp.init(this);
        }

    }

    /**
     * 初始化ActionBar
     *
     * @param type ACTIONBAR_TYPE
     */
    protected void initActionBar(ACTIONBAR_TYPE type) {
        // Stored before inflating so loading and loadingComplete know the type. Each stub can be
        // inflated only once, so this should be called once per activity, after super.onCreate has
        // installed the base layout.
        mActionbarType = type;
        ViewStub actionBarStub;
        switch (type) {
            case LEFT_CENTER:
                actionBarStub = (ViewStub) findViewById(R.id.actionBarStub_lc);
                mActionBar = actionBarStub.inflate();

                titleLeft = (TextView) mActionBar.findViewById(R.id.title_left);
                titleCenter = (TextView) mActionBar.findViewById(R.id.title_center);
                titleRight = (TextView) mActionBar.findViewById(R.id.title_right);

                titleLeft.setOnClickListener(this);

                // Clearing the translucent flags keeps the title bar from being drawn under the
                // status and navigation bars.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                break;
            case CENTER_LEFT_IMG:
                actionBarStub = (ViewStub) findViewById(R.id.actionBarStub_c);
                mActionBar = actionBarStub.inflate();
                titleCenter = (TextView) mActionBar.findViewById(R.id.title_center);
                // In this type title_left and title_right are ImageViews, and no click listener is
                // attached here.
                titleLeftIV = (ImageView) mActionBar.findViewById(R.id.title_left);
                titleRightIV = (ImageView) mActionBar.findViewById(R.id.title_right);

                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                break;
            case LEFT_CENTER_RIGHT_TEXT:
                actionBarStub = (ViewStub) findViewById(R.id.actionBarStub_lcr_text);
                mActionBar = actionBarStub.inflate();

                titleLeft = (TextView) mActionBar.findViewById(R.id.title_left);
                titleCenter = (TextView) mActionBar.findViewById(R.id.title_center);
                titleRight = (TextView) mActionBar.findViewById(R.id.title_right);

                titleLeft.setOnClickListener(this);
                // The right text button is routed to onClick like the left one.
                titleRight.setOnClickListener(this);

                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                break;
            case LEFT_CENTER_RIGHT_IMAGE:
                actionBarStub = (ViewStub) findViewById(R.id.actionBarStub_lcr_image);
                mActionBar = actionBarStub.inflate();

                titleLeft = (TextView) mActionBar.findViewById(R.id.title_left);
                titleCenter = (TextView) mActionBar.findViewById(R.id.title_center);
                titleRightIV = (ImageView) mActionBar.findViewById(R.id.title_right);

                titleLeft.setOnClickListener(this);

                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // LEFT_CENTER_RIGHT_IMAGE runs on into default, which only breaks, so nothing else
            // happens.
            default:
                break;
        }
    }

    /**
     * 显示ActionBar
     */
    protected void showActionBar() {
        // Does nothing before initActionBar has inflated a bar.
        if (mActionBar != null) {
            mActionBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏ActionBar
     */
    protected void hideActionBar() {
        if (mActionBar != null) {
            mActionBar.setVisibility(View.GONE);
        }
    }

    /**
     * 从相册和拍照选择图片
     */
    protected void showImgChooseMenu() {
        //配置主题
        ThemeConfig theme = new ThemeConfig.Builder()
                .setTitleBarBgColor(this.getResources().getColor(R.color.colorPrimary))
                .setTitleBarTextColor(Color.WHITE)//
                .setTitleBarIconColor(Color.WHITE)//
                .setFabNornalColor(this.getResources().getColor(R.color.colorPrimary))//
                .setFabPressedColor(this.getResources().getColor(R.color.red_btn_pressed))//
                .setCheckNornalColor(Color.WHITE)//
                .setCheckSelectedColor(Color.BLACK)//
                .setIconBack(R.mipmap.ic_back_arrow_white)//
                .build();

        //配置功能
        FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder()
                .setCropHeight(140)//
                .setCropWidth(140)//
                .setEnableCrop(true)//
                .setForceCropEdit(true)//
                .setEnableCamera(false)//
                .setEnableEdit(true)//
                .setEnablePreview(true)//
                .setForceCrop(true)//
                .setCropSquare(true);
        // The config forces a square 140 by 140 crop and disables the camera entry inside the
        // gallery; it is rebuilt on every call.
        final FunctionConfig functionConfig = functionConfigBuilder.build();

        final CoreConfig coreConfig = new CoreConfig.Builder(this, new UILImageLoader(), theme)//
                .setFunctionConfig(functionConfig)//
                .setNoAnimcation(true)
                .build();

        // The sheet is built once, and its listener captures coreConfig and functionConfig from
        // that first call, so configs rebuilt on later calls are not used by it.
        if (builder == null) {
            builder = ActionSheet.createBuilder(this, getSupportFragmentManager())
                    .setCancelButtonTitle(R.string.cancel)//
                    .setOtherButtonTitles("拍照", "从相册选择")//
                    .setCancelableOnTouchOutside(true)
                    .setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                        }

                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                            // Re-initialises GalleryFinal with the captured config right before
                            // opening, so this config is the one in effect.
                            GalleryFinal.init(coreConfig);
                            // Index 0 is the first other button, "拍照", which opens the camera.
                            // Index 1, "从相册选择", opens single-image gallery selection. Both deliver
                            // results to mOnHanlderResultCallback.
                            if (index == 0) {
                                GalleryFinal.openCamera(99, functionConfig, mOnHanlderResultCallback);
                            } else if (index == 1) {
                                GalleryFinal.openGallerySingle(99, functionConfig, mOnHanlderResultCallback);
                            }
                        }
                    });
        }
        builder.show();
    }

    /**
     * 默认的HandlerMessage处理 <br>
     * 需要其他的再重写
     *
     * @param msg
     */
    protected void handlerDefaultMsg(Message msg) {
        // Codes 90001 to 90003 each show a fixed toast. 90004 shows msg.obj, which must be a
        // CharSequence or the cast throws. 90005 also shows msg.obj, then clears the current user,
        // posts "logout" on the bus and starts LoginActivity. Toasts use the application context.
        switch (msg.what) {
            case 90001:
                Toast.makeText(AppContext.getAppContext(), "网络未连接，请检查网络后重试", Toast.LENGTH_SHORT).show();
                break;
            case 90002:
                Toast.makeText(AppContext.getAppContext(), "连接异常", Toast.LENGTH_SHORT).show();
                break;
            case 90003:
                Toast.makeText(AppContext.getAppContext(), "数据异常", Toast.LENGTH_SHORT).show();
                break;
            case 90004:
                Toast.makeText(AppContext.getAppContext(), (CharSequence) msg.obj, Toast.LENGTH_SHORT).show();
                break;
            case 90005:
                Toast.makeText(AppContext.getAppContext(), (CharSequence) msg.obj, Toast.LENGTH_SHORT).show();
                UserManager.getInstance().setUser(null);
                BusProvider.getInstance().post("logout");
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    protected void setBackground(int resId) {
        // Requires mContentFL, which is set in onCreate.
        mContentFL.setBackgroundResource(resId);
    }

    /**
     * 收到退出或登出信号时关闭Activity
     *
     * @param signal
     */
    public void onReciveSignal(String signal) {
        // "exit" and "logout" both finish this activity; any other signal is ignored.
        switch (signal) {
            case "exit":
            case "logout":
                this.finish();
                break;
            default:
                break;
        }

    }
}
