/*
 * Application subclass that stores itself in a static field on creation and sets up the global
 * Universal Image Loader singleton that the rest of the app draws images through. Other code
 * reaches the app through getAppContext, which returns null until onCreate has run. The class also
 * provides a static shared map, a network check and a way to clear the image disk cache.
 */
package com.mivaza.commonlibrary.App;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaza.cmhongbao.Http.ImageHostDownloader;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.HashMap;
import java.util.Map;

public class AppBaseContext extends Application {

    public static AppBaseContext appBaseContext;

    /**
     * Shared across the whole process through the class itself, so no instance is needed to reach
     * it.
     */
    public static Map<String,Object> AppDataStore = new HashMap<String ,Object>();

    private TextView t;
    private WindowManager manager;
    WindowManager.LayoutParams lp ;

    @Override
    public void onCreate() {
        // Assigned before super.onCreate so that getAppContext already returns this instance for
        // the rest of startup.
        appBaseContext = this;
        super.onCreate();

        // ImageLoader must be initialized before any image is displayed, so this runs during
        // application start.
        initImageLoader(this);
    }

    public void displayDebugInfo(){

    }

    public void removeDebugInfoFromScreen(){
    }

    public static AppBaseContext getAppContext(){
        return appBaseContext;
    }

    public boolean isNetWorkConnected(){
        ConnectivityManager  mConnMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo aActiveInfo = mConnMgr.getActiveNetworkInfo();
        // True whenever any active network is reported, whether or not it is connected yet; false
        // when there is none.
        return aActiveInfo!=null ;
    }

    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // NORM_PRIORITY is 5, so loader threads run at priority 3, below the UI thread.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 50 * 1024 * 1024 is 52,428,800 bytes.
        config.diskCacheSize(50 * 1024 * 1024); // 50 Mb
        // LIFO loads the most recently requested images first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.imageDownloader(new ImageHostDownloader(context));
        config.defaultDisplayImageOptions(new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build()) ;

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());
    }

    public void clearCache(){
        ImageLoader.getInstance().clearDiskCache();
        // Only the disk cache is cleared here; images already cached in memory remain.
        Toast.makeText(this,"缓存已清理",Toast.LENGTH_SHORT).show();
    }
}
