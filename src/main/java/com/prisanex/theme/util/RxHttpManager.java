/*
 * Configures RxHttp once: init builds an OkHttp client with persisted cookies and 10-second
 * timeouts, registers it with the base URL and debug logging, then enables a disk cache, so it
 * must run before any RxHttp request relies on these settings.
 */
package com.prisanex.theme.util;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import com.prisanex.theme.entity.ApiConfig;

import okhttp3.OkHttpClient;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.cookie.CookieStore;
import rxhttp.wrapper.param.RxHttp;

public class RxHttpManager {

    /**
     * Separate client with OkHttp defaults, with no cookie jar or cache, built when the class
     * loads.
     */
    public static OkHttpClient simpleClient = new OkHttpClient.Builder().build();

    public static void init(Application context) {
        File cacheFolder = new File(context.getExternalCacheDir(), "RxHttpCookie");
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cookieJar(new CookieStore(cacheFolder))
                //默认就是10秒
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        RxHttp.init(okHttpClient);
        RxHttp.setDomain(ApiConfig.baseUrl);
        RxHttp.setDebug(true, true);
        // The cache size limit is 100 * 1000 = 100000 bytes.
        RxHttpPlugins.setCache(new File(context.getExternalCacheDir(), "RxHttpCache"), 100 * 1000, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        RxHttpPlugins.setExcludeCacheKeys("time");
    }

}
