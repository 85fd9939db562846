/*
 * Wires MainActivity's three view fields by id from a root view and clears them on unbind; the
 * one-argument constructor uses the window's decor view as that root. Each lookup throws if the id
 * is missing or the view has a different type.
 */
package com.prisanex.theme;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", QMUIViewPager.class);
    target.tabSegment = Utils.findRequiredViewAsType(source, R.id.tabSegment, "field 'tabSegment'", QMUITabSegment.class);
    // Uses the other module's R id, matching the id on the field's annotation.
    target.bannerView = Utils.findRequiredViewAsType(source, com.quexin.pickmedialib.R.id.bannerView, "field 'bannerView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabSegment = null;
    target.bannerView = null;
  }
}
