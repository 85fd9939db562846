/*
 * Starts the ad SDK with the app's display name and the app id AdConfig holds, and hands out the
 * SDK's ad manager. AdManager creates its ad loaders through get().
 */
package com.prisanex.theme.ad;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.prisanex.theme.App;
import com.prisanex.theme.R;

/**
 * Starts the ad SDK with the app id from the server's config.
 */
public class TTAdManagerHolder {
    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    /**
     * The app id is read when this runs, so the SDK starts with whatever AdConfig holds at that
     * moment. The callback reports the SDK's start result.
     */
    public static void init(TTAdSdk.InitCallback callback) {
        TTAdSdk.init(App.getContext(), new TTAdConfig.Builder()
                .appId(AdConfig.getAdAppId())
                .appName(App.getContext().getString(R.string.app_name))
                .useTextureView(true)
                .allowShowNotify(true)
                .supportMultiProcess(false)
                .build(), callback);
    }
}
