/*
 * Settings screen that sets its top bar title and, when a row is tapped, opens the privacy policy,
 * the user agreement or the feedback screen.
 */
package com.prisanex.theme.fragment;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.prisanex.theme.R;
import com.prisanex.theme.activty.FeedbackActivity;
import com.prisanex.theme.activty.PrivacyActivity;
import com.prisanex.theme.base.BaseFragment;

/**
 * 设置
 */
public class SettingFragment extends BaseFragment {
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void init() {
        topBar.setTitle("个人中心");
    }

    /**
     * Only these three ids are bound to this method, so the switch needs no default case.
     */
    @OnClick({

            R.id.feedback, R.id.layoutPrivacy, R.id.policy})
    public void viewClick(View view) {
        switch (view.getId()) {

            case R.id.layoutPrivacy:
                // Both rows open PrivacyActivity and differ only in the constant passed.
                // layoutPrivacy shows the policy, and policy shows the user agreement.
                PrivacyActivity.showRule(getContext(), PrivacyActivity.ShowPolicy);
                break;
            case R.id.policy:
                PrivacyActivity.showRule(getContext(), PrivacyActivity.ShowUserAgreement);
                break;
            case R.id.feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
        }
    }
}
