// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), plain, never fills: every load reports onError(NO_AD, "no ad for <code id>") on the main looper.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Each load ignores the slot's settings and the timeout and only posts onError(NO_AD) to the main
 * looper, so no ad, onTimeout or cached call ever arrives, unlike the SDK, which fetches ads.
 */
public final class TTAdNative {
    public static final int NO_AD = 20001;

    TTAdNative() { }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        default void onFullScreenVideoCached() { }
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        default void onRewardVideoCached() { }
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener l, int timeoutMillis) { post(() -> l.onError(NO_AD, noAd(slot))); }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener l) { post(() -> l.onError(NO_AD, noAd(slot))); }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener l) { post(() -> l.onError(NO_AD, noAd(slot))); }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener l) { post(() -> l.onError(NO_AD, noAd(slot))); }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener l) { post(() -> l.onError(NO_AD, noAd(slot))); }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener l) { post(() -> l.onError(NO_AD, noAd(slot))); }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static String noAd(AdSlot slot) {
        return "no ad for " + (slot == null ? null : slot.codeId);
    }
}
