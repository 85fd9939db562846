/*
 * Binds FeedbackActivity's top bar, text box and three labels by id, and attaches a click listener
 * to btnSubmit that forwards to onViewClick. The submit view is kept in a field so that unbind can
 * detach the listener as well as set the activity's fields to null. The root defaults to the
 * window decor view, and any missing or wrongly typed view makes the constructor throw.
 */
package com.prisanex.theme.activty;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.prisanex.theme.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * Kept only so that unbind can remove the listener set in the constructor.
   */
  private View view7f080064;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    target.t1 = Utils.findRequiredViewAsType(source, R.id.t1, "field 't1'", TextView.class);
    target.t2 = Utils.findRequiredViewAsType(source, R.id.t2, "field 't2'", TextView.class);
    target.t3 = Utils.findRequiredViewAsType(source, R.id.t3, "field 't3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onViewClick'");
    view7f080064 = view;
    // DebouncingOnClickListener ignores further clicks for a short time after one is handled, so
    // rapid taps on submit do not call onViewClick repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.etContent = null;
    target.t1 = null;
    target.t2 = null;
    target.t3 = null;

    // Removing the listener drops its reference to the activity, and the second unbind guard above
    // relies on target already being null.
    view7f080064.setOnClickListener(null);
    view7f080064 = null;
  }
}
