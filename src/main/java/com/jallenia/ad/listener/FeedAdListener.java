/*
 * Callbacks a feed-ad request reports to. Every method is an empty default, so a caller overrides
 * only what it needs, and an empty object can stand in when no listener is given.
 */
package com.jallenia.ad.listener;

import android.view.View;

/**
 * Callbacks of a feed (native) ad request; every method has an empty default.
 */
public interface FeedAdListener {
    default void onAdShow() { }

    default void onAdClick() { }

    /**
     * In this build the bridge calls onBeforeAdRequest(0) and then this method, so a failed load
     * is the only outcome.
     */
    default void onAdLoadedFail() { }

    default void onAdPeekFromPool() { }

    default void onBeforeAdRequest(int position) { }

    default void onDislike() { }

    default void onLocalSingleLoaded(View view) { }

    default void onRenderFail(View view) { }

    default void onRenderSuccess(View view) { }

    default void onRenderSuccess(View view, float width, float height) { }

    default void onRequestExceedLimit(int count) { }

    default void onSingleLoaded(com.bytedance.sdk.openadsdk.TTFeedAd ad) { }
}
