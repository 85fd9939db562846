/*
 * Fragment counterpart of AdActivity. It stays registered on the default EventBus between onCreate
 * and onDestroy, requests video and dialog ads through AdManager against its host activity, and
 * shares AdActivity.curVideoClass, so an ADCloseEvent reaches fragmentAdClose only in the fragment
 * class that asked for the video. It has no banner helpers, and its dialog loader has no
 * first-call skip.
 */
package com.prisanex.theme.ad;

import android.os.Bundle;

import com.prisanex.theme.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdFragment extends BaseFragment {
  /**
   * Per instance and private, unlike AdActivity's static first-dialog flag.
   */
  private boolean isShowDialog = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void adClose(ADCloseEvent event) {
    // Fragment and activity classes compete for the same static claim, so a fragment's request
    // replaces any pending activity claim.
    if (getClass().getName().equals(AdActivity.curVideoClass)) { // 防止多个界面出现同一个广告
      AdActivity.curVideoClass = null;
      fragmentAdClose();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void adDialogClose(ADDialogCloseEvent event) {
    if (isShowDialog) {
      isShowDialog = false;
    }
  }

  protected void fragmentAdClose() {
  }

  public void showVideoAd() {
    showVideoAd1();
  }

  protected void showVideoAd1() {
    if (AdConfig.adDisable) {
      // With ads disabled, the close hook runs at once, so callers continue as if an ad had
      // closed.
      fragmentAdClose();
    } else {
      AdActivity.curVideoClass = getClass().getName();
      // Same choice as in AdActivity: non-working modes use showVideoAd, and working mode uses
      // showFullVideoAd.
      if (AdConfig.vacation != AdConfig.VACATION_WORKING) {
        AdManager.getInstance().setActivity(getActivity())
            .showVideoAd();
      } else {
        AdManager.getInstance().setActivity(getActivity())
            .showFullVideoAd();

      }
    }
  }

  private void loadDialogAd() {
    // Unlike AdActivity.loadDialogAd, this loads a dialog from the very first call.
    if (AdConfig.adDisable) return;
    isShowDialog = true;
    AdManager.getInstance()
        .setActivity(getActivity())
        .loadDialogAdNew();

  }

  /**
   * 节假日弹窗加载
   */
  protected void loadVacationDialog() {
    if (!AdConfig.adDisable) {
      if (AdConfig.vacation != AdConfig.VACATION_WORKING) {
        isShowDialog = true;
        AdManager.getInstance()
            .setActivity(getActivity())
            .loadDialogAdNew();

      }
    }
  }
}
