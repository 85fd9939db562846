/*
 * Drives the ad SDK for the activity last given to setActivity, which every request and show uses.
 * It builds slot requests, loads full-screen, rewarded, dialog and banner ads, and counts shown
 * videos and dialog ads in AdConfig against the configured limits. Callers wait on EventBus: the
 * video paths post ADCloseEvent and the dialog path posts ADDialogCloseEvent, also when no
 * activity is set, the limit is reached or loading fails. The full-screen video is preloaded into
 * a field, consumed when shown, and its close starts the next preload.
 */
package com.prisanex.theme.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Loads and shows the video, dialog and banner ads, counting shows against the config's amounts.
 * A video that closes, fails or is over its amount posts ADCloseEvent, and the dialog ad posts
 * ADDialogCloseEvent, so the step waiting on it goes on.
 */
public class AdManager {
    /**
     * Eager singleton shared by every screen.
     */
    private static final AdManager instance = new AdManager();
    private Activity activity;
    private TTFullScreenVideoAd fullVideoAd;

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * Returns this so calls can chain, as in getInstance().setActivity(this).showVideoAd().
     */
    public AdManager setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * Creates a fresh loader per request, tied to the currently stored activity.
     */
    private TTAdNative adNative() {
        return TTAdManagerHolder.get().createAdNative(activity);
    }

    /**
     * Only the express size differs per ad kind: 500x500 for videos, 300x300 for the dialog,
     * 600x90 or 600x150 for banners. The image size is 1080x1920 for all.
     */
    private static AdSlot slot(String codeId, float width, float height) {
        return new AdSlot.Builder().setCodeId(codeId).setExpressViewAcceptedSize(width, height)
                .setImageAcceptedSize(1080, 1920).build();
    }

    private static void videoClosed() {
        EventBus.getDefault().post(new ADCloseEvent());
    }

    /**
     * Preloads the full-screen video; with show, shows it once loaded (or closes at once when none
     * comes).
     */
    public void loadFullVideoAd(boolean show) {
        // Nothing can load without an activity. A caller waiting for a shown video still gets the
        // close event, so it does not wait forever.
        if (activity == null) {
            if (show) videoClosed();
            return;
        }
        adNative().loadFullScreenVideoAd(slot(AdConfig.getVideoCodeId(), 500, 500), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Drops any earlier preload, so showFullVideoAd falls back to a fresh load.
                fullVideoAd = null;
                if (show) videoClosed();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Stored even when show is false, so the next showFullVideoAd can play it without
                // waiting.
                fullVideoAd = ad;
                if (show) showFullVideo();
            }
        });
    }

    private void showFullVideo() {
        // Takes the preloaded ad and clears the field, so the same ad object is never shown twice.
        // Both callers set or check the field first.
        TTFullScreenVideoAd ad = fullVideoAd;
        fullVideoAd = null;
        // Counted at show time. The rewarded path uses the same counter, so both kinds of video
        // share one limit of rewardAmount.
        AdConfig.showVideoCount++;
        ad.setFullScreenVideoAdInteractionListener(() -> {
            videoClosed();
            // After the close event is posted, a new video is preloaded silently for the next
            // show.
            loadFullVideoAd(false);
        });
        ad.showFullScreenVideoAd(activity);
    }

    /**
     * Holiday modes: a rewarded video.
     */
    public void showVideoAd() {
        // With rewardAmount 3 and showVideoCount already 3, no ad loads. The close event is posted
        // at once, and the waiting step continues as if the video had closed.
        if (activity == null || AdConfig.showVideoCount >= AdConfig.rewardAmount) {
            videoClosed();
            return;
        }
        adNative().loadRewardVideoAd(slot(AdConfig.getVideoCodeId(), 500, 500), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                videoClosed();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Same counter as the full-screen path, raised just before showing.
                AdConfig.showVideoCount++;
                // Closing the rewarded video posts ADCloseEvent through the static helper.
                ad.setRewardAdInteractionListener(AdManager::videoClosed);
                ad.showRewardVideoAd(activity);
            }
        });
    }

    /**
     * Working mode: the preloaded full-screen video.
     */
    public void showFullVideoAd() {
        if (activity == null || AdConfig.showVideoCount >= AdConfig.rewardAmount) {
            videoClosed();
        } else if (fullVideoAd != null) {
            showFullVideo();
        } else {
            // No ad is ready: load one now, then show it on arrival or post the close event on
            // error.
            loadFullVideoAd(true);
        }
    }

    /**
     * The holiday dialog ad.
     */
    public void loadDialogAdNew() {
        // When the dialog limit is reached or no activity is set, the dialog close event is posted
        // so waiters go on.
        if (activity == null || AdConfig.showDialogAdCount >= AdConfig.dialogAdAmount) {
            EventBus.getDefault().post(new ADDialogCloseEvent());
            return;
        }
        adNative().loadInteractionExpressAd(slot(AdConfig.getDialogCodeId(), 300, 300), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                EventBus.getDefault().post(new ADDialogCloseEvent());
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    // An empty result is treated as a load error, which posts the dialog close
                    // event.
                    onError(0, "empty");
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        EventBus.getDefault().post(new ADDialogCloseEvent());
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // A render failure ends the same way as a dismissal, so the waiting step
                        // is released.
                        onAdDismiss();
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Counted only after rendering succeeded, immediately before the dialog is
                        // shown.
                        AdConfig.showDialogAdCount++;
                        ad.showInteractionExpressAd(activity);
                    }
                });
                // Nothing shows until render calls back; onRenderSuccess then shows the dialog.
                ad.render();
            }
        });
    }

    public void showBannerBottom(ViewGroup container) {
        showBanner(container, AdConfig.getBannerCodeId(), 600, 90);
    }

    public void showBannerMiddle(ViewGroup container) {
        showBanner(container, AdConfig.getBannerCodeId_600x150(), 600, 150);
    }

    private void showBanner(ViewGroup container, String codeId, float width, float height) {
        // Banners post no events. Without an activity or a container the call simply does nothing.
        if (activity == null || container == null) return;
        adNative().loadBannerExpressAd(slot(codeId, width, height), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Clears the container so an earlier banner does not stay visible after a failed
                // load.
                container.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) return;
                TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        container.removeAllViews();
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Replaces whatever the container held with the newly rendered banner
                        // view.
                        container.removeAllViews();
                        container.addView(view);
                    }
                });
                ad.render();
            }
        });
    }
}
