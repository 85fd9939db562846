/*
 * Base activity that wires ads into screens. It stays registered on the default EventBus for its
 * whole life, starts video, dialog and banner ads through the AdManager singleton according to
 * AdConfig flags, and turns the shared close events into callbacks. The static curVideoClass
 * records which screen class asked for the current video, so that only that screen runs
 * adCloseCallBack when an ADCloseEvent arrives. Subclasses override adCloseCallBack and call
 * showVideoAd or showSecondPage_SmallBanner.
 */
package com.prisanex.theme.ad;

import android.os.Bundle;
import android.view.ViewGroup;

import com.prisanex.theme.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdActivity extends BaseActivity {
    /**
     * Public and static so AdFragment claims the same slot. It holds a class name, or null when no
     * video is pending, and the last screen to claim it wins.
     */
    public static String curVideoClass = null;
    /**
     * Static, so it spans all instances: the first loadDialogAd call in the process only clears it
     * and shows nothing.
     */
    private static boolean isFirstDialog = true;
    protected boolean isShowDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with unregistering in onDestroy, and the two @Subscribe methods
        // below only receive events while registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(ADCloseEvent event) {
        // Every registered screen receives the event. The first instance whose class matches
        // clears the claim, so other instances of the same class skip the callback.
        if (getClass().getName().equals(curVideoClass)) { // 防止多个界面出现同一个广告
            curVideoClass = null;
            adCloseCallBack();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(ADDialogCloseEvent event) {
        if (isShowDialog) {
            isShowDialog = false;
        }
    }

    protected void showVideoAd() {
        showVideoAd1();
    }

    protected void showVideoAd1() {
        if (AdConfig.adDisable) {
            // With ads disabled, the callback runs at once, so callers continue exactly as if an
            // ad had closed.
            adCloseCallBack();
        } else {
            // The claim is set before the request, so the close event can find this screen.
            curVideoClass = getClass().getName();
            // Holiday modes use showVideoAd; the working mode uses showFullVideoAd.
            if (AdConfig.vacation != AdConfig.VACATION_WORKING) {
                AdManager.getInstance().setActivity(this)
                        .showVideoAd();
            } else {
                AdManager.getInstance().setActivity(this)
                        .showFullVideoAd();
            }
        }
    }

    protected void adCloseCallBack() {
    }

    private void loadDialogAd() {
        // Example: the first call after the process starts only turns isFirstDialog to false, and
        // later calls load a dialog ad unless ads are disabled.
        if (AdConfig.adDisable || isFirstDialog) {
            isFirstDialog = false;
        } else {
            isShowDialog = true;
            AdManager.getInstance()
                    .setActivity(this)
                    .loadDialogAdNew();
        }
    }

    /**
     * 节假日弹窗加载
     */
    protected void loadVacationDialog() {
        if (!AdConfig.adDisable) {
            // Any vacation value other than VACATION_WORKING loads the dialog. isShowDialog stays
            // true until an ADDialogCloseEvent clears it.
            if (AdConfig.vacation != AdConfig.VACATION_WORKING) {
                isShowDialog = true;
                AdManager.getInstance()
                        .setActivity(this)
                        .loadDialogAdNew();
            }
        }
    }

    /**
     * 底部小的横幅广告
     */
    private void showBannerAd(ViewGroup bannerView) {
        if (AdConfig.adDisable) return;
        AdManager.getInstance()
                .setActivity(this)
                .showBannerBottom(bannerView);
    }

    /**
     * 中部的横幅广告
     */
    private void showMidBannerAd(ViewGroup bannerView) {
        if (AdConfig.adDisable) return;
        AdManager.getInstance()
                .setActivity(this)
                .showBannerMiddle(bannerView);
    }

    /**
     * 显示第二个页面的广告:第一个弹窗+第二个界面广告
     */
    private void showSecondPageAd_BigBanner(ViewGroup bannerView) {
        // Each step checks adDisable itself, so this needs no guard.
        loadVacationDialog();
        showMidBannerAd(bannerView);
    }

    /**
     * 显示第二个页面的广告:第一个弹窗+第二个界面广告
     */
    protected void showSecondPage_SmallBanner(ViewGroup bannerView) {
        loadVacationDialog();
        showBannerAd(bannerView);
    }

}
