/*
 * Builds a non-cancelable consent prompt whose message has tappable links to the user agreement
 * and privacy policy pages. showPrivacy checks the stored flag first and returns without any UI
 * when the user already agreed. Otherwise it builds the spanned text through appendLink, shows the
 * dialog and reports the choice to the listener. Only the agree button writes the flag, so
 * declining brings the prompt back on the next call.
 */
package com.prisanex.theme.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prisanex.theme.R;
import com.prisanex.theme.activty.PrivacyActivity;
import com.prisanex.theme.util.SpUtils;

/**
 * First-run consent: shown until the user agrees, and the agreement is remembered.
 */
public class PrivacyDialog {
    private static final String SP_NAME = "privacy";
    private static final String KEY_AGREED = "agreed";

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    /**
     * Returns false when the user agreed before, true when the dialog is shown.
     */
    public static boolean showPrivacy(Activity activity, OnClickBottomListener listener) {
        SpUtils sp = new SpUtils(activity, SP_NAME);
        // Reads the flag from the preference file privacy; a missing value counts as not agreed.
        if (sp.getValue(KEY_AGREED, false)) return false;
        String appName = activity.getString(R.string.app_name);
        SpannableStringBuilder text = new SpannableStringBuilder("欢迎使用" + appName + "！请阅读并同意");
        appendLink(text, activity, "《用户协议》", PrivacyActivity.ShowUserAgreement);
        text.append("和");
        appendLink(text, activity, "《隐私政策》", PrivacyActivity.ShowPolicy);
        text.append("，了解我们如何收集、使用和保护您的信息。同意后开始使用。");
        TextView message = new TextView(activity);
        // Converts 20 dp to pixels, for example 60 px at density 3; it is applied to the top and
        // sides only.
        int pad = (int) (20 * activity.getResources().getDisplayMetrics().density);
        message.setPadding(pad, pad, pad, 0);
        message.setText(text);
        // Without LinkMovementMethod, the ClickableSpans would not receive taps.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        // Because it is not cancelable, the back key and outside taps cannot close it without a
        // choice.
        new AlertDialog.Builder(activity)
                .setTitle("用户协议和隐私政策")
                .setView(message)
                .setCancelable(false)
                .setPositiveButton("同意", (d, w) -> {
                    // The flag is stored before the listener runs, so the callback already sees
                    // consent recorded.
                    sp.putValue(KEY_AGREED, true);
                    listener.onPositiveClick();
                })
                .setNegativeButton("不同意", (d, w) -> listener.onNegtiveClick())
                .show();
        return true;
    }

    private static void appendLink(SpannableStringBuilder text, Context context, String label, int type) {
        // The span covers exactly the appended label, from the old length to the new one;
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps later appends such as 和 out of the link.
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // type picks the page; callers pass PrivacyActivity.ShowUserAgreement or
                // ShowPolicy.
                PrivacyActivity.showRule(context, type);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
