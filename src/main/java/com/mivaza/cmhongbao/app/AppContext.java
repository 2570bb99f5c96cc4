/*
 * The app's Application: at start it builds the shared head-image display options, reads whether
 * amounts are shown, and asks HttpController for the tag option list with a null callback. Both
 * static fields are set in onCreate and hold their defaults before it runs.
 */
package com.mivaza.cmhongbao.app;

import com.mivaza.cmhongbao.Http.HttpController;
import com.mivaza.cmhongbao.R;
import com.mivaza.commonlibrary.App.AppBaseContext;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The app's Application: shared display options and flags, set up once at start.
 */
public class AppContext extends AppBaseContext {

    /* 头像的显示配置 */
    public static DisplayImageOptions head_options;

    /* 金额是否可见，保存在 "eye" 的 "visible" 中 */
    public static boolean isWealthVisible;

    @Override
    public void onCreate() {
        super.onCreate();
        // Head images everywhere use these options, for example in LotteryOrderListAdapter.
        // considerExifParams makes the loader follow a photo's EXIF orientation.
        head_options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_default_head)
                .showImageForEmptyUri(R.mipmap.ic_default_head)
                .showImageOnFail(R.mipmap.ic_default_head)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        // Defaults to visible when nothing has been saved yet.
        isWealthVisible = getSharedPreferences("eye", MODE_PRIVATE).getBoolean("visible", true);
        // 标签选项存入本地数据库，注册时的年龄选择从中读取
        HttpController.getInstance().getTagOptionList(null);
    }
}
