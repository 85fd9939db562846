/*
 * Binds HomeFrament's views and click handlers from an inflated layout and undoes that binding
 * later. The constructor looks up each view by id and stores it in the fragment's field. For the
 * nine clickable views it also installs a debouncing listener that forwards to onClick, and keeps
 * the view so that unbind can detach it. unbind clears the fragment's fields and those listeners,
 * and can succeed only once.
 */
package com.prisanex.theme.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.prisanex.theme.R;

public class HomeFrament_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second call is detected.
   */
  private HomeFrament target;

  /**
   * These references let unbind remove listeners after the fragment's own fields have been
   * cleared.
   */
  private View iv1ClickView;
  private View iv2ClickView;
  private View qib1ClickView;
  private View qib2ClickView;
  private View qib3ClickView;
  private View qib4ClickView;
  private View qib5ClickView;
  private View qib6ClickView;
  private View qibmoreClickView;

  @UiThread
  public HomeFrament_ViewBinding(HomeFrament target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view has another type. The quoted text
    // names the field in that error.
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    View view;
    // Views that are both a field and a click target are found once and then cast, so an error
    // message names both uses.
    view = Utils.findRequiredView(source, R.id.iv1, "field 'iv1' and method 'onClick'");
    target.iv1 = Utils.castView(view, R.id.iv1, "field 'iv1'", ImageView.class);
    iv1ClickView = view;
    // DebouncingOnClickListener ignores rapid repeated clicks before calling doClick. Every
    // listener here forwards to the same onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv2, "field 'iv2' and method 'onClick'");
    target.iv2 = Utils.castView(view, R.id.iv2, "field 'iv2'", ImageView.class);
    iv2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // banner is bound as a field only. Like rmzj and bztj, it gets no listener and needs no click
    // reference.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.qib1, "field 'qib1' and method 'onClick'");
    target.qib1 = Utils.castView(view, R.id.qib1, "field 'qib1'", QMUIAlphaImageButton.class);
    qib1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qib2, "field 'qib2' and method 'onClick'");
    target.qib2 = Utils.castView(view, R.id.qib2, "field 'qib2'", QMUIAlphaImageButton.class);
    qib2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qib3, "field 'qib3' and method 'onClick'");
    target.qib3 = Utils.castView(view, R.id.qib3, "field 'qib3'", QMUIAlphaImageButton.class);
    qib3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qib4, "field 'qib4' and method 'onClick'");
    target.qib4 = Utils.castView(view, R.id.qib4, "field 'qib4'", QMUIAlphaImageButton.class);
    qib4ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rmzj = Utils.findRequiredViewAsType(source, R.id.rmzj, "field 'rmzj'", TextView.class);
    view = Utils.findRequiredView(source, R.id.qib5, "field 'qib5' and method 'onClick'");
    target.qib5 = Utils.castView(view, R.id.qib5, "field 'qib5'", QMUIAlphaImageButton.class);
    qib5ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qib6, "field 'qib6' and method 'onClick'");
    target.qib6 = Utils.castView(view, R.id.qib6, "field 'qib6'", QMUIAlphaImageButton.class);
    qib6ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bztj = Utils.findRequiredViewAsType(source, R.id.bztj, "field 'bztj'", TextView.class);
    view = Utils.findRequiredView(source, R.id.qibmore, "field 'qibmore' and method 'onClick'");
    target.qibmore = Utils.castView(view, R.id.qibmore, "field 'qibmore'", QMUIAlphaImageButton.class);
    qibmoreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFrament target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fields so the fragment keeps no views after its view is gone.
    target.list = null;
    target.iv1 = null;
    target.iv2 = null;
    target.banner = null;
    target.qib1 = null;
    target.qib2 = null;
    target.qib3 = null;
    target.qib4 = null;
    target.rmzj = null;
    target.qib5 = null;
    target.qib6 = null;
    target.bztj = null;
    target.qibmore = null;

    // Removing each listener releases the fragment that the anonymous class captured through
    // target.
    iv1ClickView.setOnClickListener(null);
    iv1ClickView = null;
    iv2ClickView.setOnClickListener(null);
    iv2ClickView = null;
    qib1ClickView.setOnClickListener(null);
    qib1ClickView = null;
    qib2ClickView.setOnClickListener(null);
    qib2ClickView = null;
    qib3ClickView.setOnClickListener(null);
    qib3ClickView = null;
    qib4ClickView.setOnClickListener(null);
    qib4ClickView = null;
    qib5ClickView.setOnClickListener(null);
    qib5ClickView = null;
    qib6ClickView.setOnClickListener(null);
    qib6ClickView = null;
    qibmoreClickView.setOnClickListener(null);
    qibmoreClickView = null;
  }
}
