/*
 * Butter Knife binding for ImgDetailActivity: finds rvImage, ivDownload and bannerView in a source
 * view, casts them and stores them in the activity's fields. It then puts debouncing click
 * listeners on ivDownload and back that forward to onViewClick. unbind undoes all of this, and a
 * second unbind throws IllegalStateException.
 */
package com.prisanex.theme.activty;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisanex.theme.R;
import com.prisanex.theme.view.SlidingRecyclerView;

public class ImgDetailActivity_ViewBinding implements Unbinder {
  private ImgDetailActivity target;

  private View ivDownloadView;

  private View backView;

  public ImgDetailActivity_ViewBinding(ImgDetailActivity target) {
    // When no source view is given, all lookups run against the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ImgDetailActivity_ViewBinding(final ImgDetailActivity target, View source) {
    this.target = target;

    View view;
    target.rvImage = Utils.findRequiredViewAsType(source, R.id.rvImage, "field 'rvImage'", SlidingRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivDownload, "field 'ivDownload' and method 'onViewClick'");
    target.ivDownload = Utils.castView(view, R.id.ivDownload, "field 'ivDownload'", TextView.class);
    // The raw view is kept so that unbind can detach its listener.
    ivDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // bannerView's id comes from com.quexin.pickmedialib.R, unlike the other ids here.
    target.bannerView = Utils.findRequiredViewAsType(source, com.quexin.pickmedialib.R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ImgDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvImage = null;
    target.ivDownload = null;
    target.bannerView = null;

    ivDownloadView.setOnClickListener(null);
    ivDownloadView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
