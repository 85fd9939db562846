// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), plain, never fills: init succeeds when an app id is given.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    private static TTAdConfig config;
    private static boolean initSuccess;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    /** Reports to the callback on the main looper. */
    public static void init(Context context, TTAdConfig adConfig, InitCallback callback) {
        config = adConfig;
        initSuccess = adConfig != null && adConfig.appId != null && !adConfig.appId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) return;
            if (initSuccess) callback.success();
            else callback.fail(4000, "no app id");
        });
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
