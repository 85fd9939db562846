/*
 * Shared base for fragments. onCreateView inflates getLayoutId and binds the ButterKnife views
 * into it. onViewCreated then calls init and then initKotlinWidget; both are optional hooks that
 * do nothing by default. onDestroyView closes any loading dialog and unbinds the views.
 */
package com.prisanex.theme.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Base of the theme fragments: inflates getLayoutId(), binds the ButterKnife views, then calls
 * init() and initKotlinWidget() once the view exists.
 */
public abstract class BaseFragment extends Fragment {
    protected Activity mActivity;
    protected Context mContext;
    private Unbinder unbinder;
    private QMUITipDialog loading;

    protected abstract int getLayoutId();

    protected void init() {
    }

    protected void initKotlinWidget() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        // The cast assumes the host context is an Activity; any other context throws
        // ClassCastException here.
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // The Unbinder is kept so onDestroyView can release these bindings.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned, so requireView() and the bound views are available
        // to both hooks.
        init();
        initKotlinWidget();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A dialog still open when the view goes away would outlive it, so it is closed before
        // unbinding.
        hideLoading();
        // Guarded because unbinder is set only once onCreateView has run.
        if (unbinder != null) unbinder.unbind();
    }

    public void showLoading(String msg) {
        hideLoading();
        // requireContext() throws when the fragment is not attached, so call this only while
        // attached.
        loading = new QMUITipDialog.Builder(requireContext()).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg).create();
        loading.show();
    }

    public void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    public void showNormalTip(View view, String msg) {
        // Reuses the activity's static tip helper, which closes the tip after 1500 ms.
        BaseActivity.showTip(view, msg, QMUITipDialog.Builder.ICON_TYPE_NOTHING);
    }
}
