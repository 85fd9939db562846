/*
 * Shared base for screens. onCreate sets the subclass layout, binds its ButterKnife views, styles
 * the status bar, then calls init, so subclasses can use bound views inside init. It also keeps at
 * most one loading dialog open and shows short tips that close on their own.
 */
package com.prisanex.theme.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Base of the theme screens: sets the layout, binds the ButterKnife views, then calls init().
 */
public abstract class BaseActivity extends QMUIActivity {
    protected Activity activity;
    protected Context mContext;
    private QMUITipDialog loading;

    protected abstract int getContentViewId();

    protected abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields point to this and are set before init, so subclasses can rely on them there.
        activity = this;
        mContext = this;
        setContentView(getContentViewId());
        // Must follow setContentView, because binding looks views up in the inflated layout.
        ButterKnife.bind(this);
        // Subclasses override isStatusTextBlack to get dark status bar text on light screens; the
        // default is light text.
        if (isStatusTextBlack()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }
        init();
    }

    protected boolean isStatusTextBlack() {
        return false;
    }

    public void showLoading(String msg) {
        // Closes any loading dialog already open, so repeated calls leave only one on screen.
        hideLoading();
        loading = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg).create();
        loading.show();
    }

    public void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    public void showSuccessTip(View view, String msg) {
        showTip(view, msg, QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
    }

    public void showErrorTip(View view, String msg) {
        showTip(view, msg, QMUITipDialog.Builder.ICON_TYPE_FAIL);
    }

    public void showNormalTip(View view, String msg) {
        showTip(view, msg, QMUITipDialog.Builder.ICON_TYPE_NOTHING);
    }

    static void showTip(View view, String msg, int type) {
        QMUITipDialog tip = new QMUITipDialog.Builder(view.getContext()).setIconType(type).setTipWord(msg).create();
        tip.show();
        // The tip closes itself after 1500 ms through the view's message queue. The method is
        // static and package-visible so BaseFragment reuses it.
        view.postDelayed(tip::dismiss, 1500);
    }
}
