// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), plain, never fills: a loaded rewarded video ad (never handed out).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTRewardVideoAd {
    void showRewardVideoAd(Activity activity);

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    interface RewardAdInteractionListener {
        default void onAdShow() { }

        default void onAdVideoBarClick() { }

        void onAdClose();

        default void onVideoComplete() { }

        default void onVideoError() { }

        default void onRewardVerify(boolean verified, int amount, String name, int errorCode, String errorMsg) { }

        default void onSkippedVideo() { }
    }
}
