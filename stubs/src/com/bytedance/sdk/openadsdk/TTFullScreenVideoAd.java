// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), plain, never fills: a loaded full-screen video ad (never handed out).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTFullScreenVideoAd {
    void showFullScreenVideoAd(Activity activity);

    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    interface FullScreenVideoAdInteractionListener {
        default void onAdShow() { }

        default void onAdVideoBarClick() { }

        void onAdClose();

        default void onVideoComplete() { }

        default void onSkippedVideo() { }
    }
}
