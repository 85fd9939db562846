/*
 * Shows one of three bundled HTML pages (privacy policy, purchase notice or user agreement),
 * chosen by the int "type" extra that showRule puts in the Intent. After each page finishes
 * loading, two JavaScript functions in the page, setCompany and textModify, receive the company
 * and app names from string resources. The top bar gets a matching title and a back button that
 * finishes the activity.
 */
package com.prisanex.theme.activty;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.prisanex.theme.R;
import com.prisanex.theme.base.BaseActivity;

public class PrivacyActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView webView;
    /**
     * These values are used as the "type" extra. init maps 0 and 2 to their own pages and sends
     * every other value, including 1, to the user agreement.
     */
    public final static int ShowPolicy = 0;//显示政策
    public static final int ShowUserAgreement = 1;//显示用户协议
    public static final int VIPRULE = 2;//购买需知
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    @Override
    protected int getContentViewId() {
        return R.layout.privacy_ui;
    }

    public static void showRule(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        // A missing extra shows the privacy policy.
        int type = getIntent().getIntExtra("type", ShowPolicy);
        final WebSettings webSettings = webView.getSettings();
        // JavaScript must be enabled for the evaluateJavascript calls made after the page loads.
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Each name is placed inside single quotes in the script, so a name containing '
                // breaks the call. The page must define setCompany and textModify, and the empty
                // callbacks ignore their results.
                PrivacyActivity.this.webView.evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
                PrivacyActivity.this.webView.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        });
        if (type == ShowPolicy) {//显示隐私政策
            topBar.setTitle("隐私政策");
            webView.loadUrl("file:///android_asset/privacy_policy.html");
        }else if(type == VIPRULE){// 显示购买细则
            topBar.setTitle("购买须知");
            webView.loadUrl("file:///android_asset/vip.html");
        } else {
            topBar.setTitle("用户协议");
            webView.loadUrl("file:///android_asset/user_agreement.html");
        }
        // R.id.topbar_right_btn is the id given to this left-side back button.
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
    }
}
