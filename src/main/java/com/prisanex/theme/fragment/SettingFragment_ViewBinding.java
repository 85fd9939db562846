/*
 * Connects SettingFragment's top bar field and three click targets to its viewClick method, and
 * undoes that connection. The three rows are looked up only to attach listeners. Their views are
 * kept here and are not stored on the fragment. unbind clears topBar, removes each listener and
 * throws if called a second time.
 */
package com.prisanex.theme.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.prisanex.theme.R;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a repeated call is detected.
   */
  private SettingFragment target;

  private View feedbackClickView;
  private View policyClickView;
  private View layoutPrivacyClickView;

  @UiThread
  public SettingFragment_ViewBinding(SettingFragment target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    View view;
    // The lookup fails with an error naming viewClick if the id is absent from the layout. The
    // order in which the three rows are looked up does not affect routing.
    view = Utils.findRequiredView(source, R.id.feedback, "method 'viewClick'");
    feedbackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.policy, "method 'viewClick'");
    policyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutPrivacy, "method 'viewClick'");
    layoutPrivacyClickView = view;
    // Every listener forwards to the same viewClick, which tells the rows apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;

    // Removing the listeners releases the fragment reference that each anonymous listener
    // captured.
    feedbackClickView.setOnClickListener(null);
    feedbackClickView = null;
    policyClickView.setOnClickListener(null);
    policyClickView = null;
    layoutPrivacyClickView.setOnClickListener(null);
    layoutPrivacyClickView = null;
  }
}
