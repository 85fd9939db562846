/*
 * Entry screen that asks PrivacyDialog whether to show the privacy prompt. Accepting opens
 * LauncherActivity and declining just finishes; when no prompt is shown, it goes straight on to
 * LauncherActivity.
 */
package com.prisanex.theme.activty;

import android.content.Intent;

import com.prisanex.theme.R;
import com.prisanex.theme.base.BaseActivity;
import com.prisanex.theme.view.PrivacyDialog;

public class StartActivity extends BaseActivity {
  @Override
  protected void init() {
    boolean isShowPrivacy = PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
      @Override
      public void onPositiveClick() {
        startActivity(new Intent(activity, LauncherActivity.class));
        finish();
      }

      @Override
      public void onNegtiveClick() {
        finish();
      }
    });
    // A false return means no dialog is waiting for a choice, so the launcher is opened at once.
    if (!isShowPrivacy) {
      startActivity(new Intent(this, LauncherActivity.class));
      finish();
    }
  }

  @Override
  protected int getContentViewId() {
    return R.layout.activity_start_ui;
  }
}
