/*
 * Feedback form with a text box and three option labels that act as a single choice: tapping one
 * gives it the an1 background and gives the other two an2. Submitting shows a toast, empties the
 * text box and closes the screen; neither the text nor the chosen option is read.
 */
package com.prisanex.theme.activty;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.prisanex.theme.R;
import com.prisanex.theme.base.BaseActivity;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.t1)
    TextView t1;
    @BindView(R.id.t2)
    TextView t2;
    @BindView(R.id.t3)
    TextView t3;

    @Override
    protected void init() {
        topBar.setTitle("问题反馈");
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(v -> finish());
        // Each listener sets all three backgrounds, so only the most recently tapped label is
        // highlighted. The code highlights nothing until the first tap.
        t1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                t1.setBackgroundResource(R.mipmap.an1);
                t2.setBackgroundResource(R.mipmap.an2);
                t3.setBackgroundResource(R.mipmap.an2);

            }
        });

        t2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                t2.setBackgroundResource(R.mipmap.an1);
                t1.setBackgroundResource(R.mipmap.an2);
                t3.setBackgroundResource(R.mipmap.an2);

            }
        });

        t3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                t3.setBackgroundResource(R.mipmap.an1);
                t2.setBackgroundResource(R.mipmap.an2);
                t1.setBackgroundResource(R.mipmap.an2);

            }
        });
    }

    @OnClick(R.id.btnSubmit)
    public void onViewClick(View view) {
        // Has a single case, because the binding class attaches this method only to btnSubmit.
        switch (view.getId()) {
            case R.id.btnSubmit:
                Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
                etContent.setText("");
                finish();
                break;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feedback;
    }
}
