/*
 * Lazily built singleton wrapping an LruCache; cacheHttpRequest stores a JSONObject under a key
 * and replaces any earlier value for it.
 */
package com.mivaza.commonlibrary.Cache;

import android.support.v4.util.LruCache;

import org.json.JSONObject;

public class CacheManager {

    private static volatile CacheManager cacheNanager ;
    private  LruCache<String,Object> mLruCaches ;

    private CacheManager(){
       // LruCache's default sizeOf counts each entry as 1, so this caps 10,485,760 entries, not
       // bytes.
       mLruCaches = new LruCache<String,Object>(10*1024*1024) ;
    }

    public static CacheManager getInstance(){
        if(cacheNanager == null){
            synchronized (CacheManager.class){
                if(cacheNanager == null){
                    cacheNanager  = new CacheManager() ;
                }
            }
        }
        return cacheNanager ;
    }


    public void cacheHttpRequest(String key,JSONObject val){
        mLruCaches.put(key,val) ;
    }

}
