/*
 * A guidance dialog with one confirm button that dismisses it and then calls the listener; each
 * call to show increments a stored counter.
 */
package com.prisanex.theme.view;

import android.app.Dialog;
import android.content.Context;

import com.prisanex.theme.R;
import com.prisanex.theme.util.SpUtils;

/**
 * How making a theme works; counts its showings in "theme_guidance"/"showCount".
 */
public class ThemeGuidanceDialog extends Dialog {
    private Listener listener;

    public interface Listener {
        void onFinish();
    }

    public ThemeGuidanceDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_theme_guidance);
        findViewById(R.id.tv_dialog_sure).setOnClickListener(v -> {
            // The dialog is closed before onFinish runs; with no listener set, confirm only
            // dismisses.
            dismiss();
            if (listener != null) listener.onFinish();
        });
    }

    public ThemeGuidanceDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void show() {
        SpUtils sp = new SpUtils(getContext(), "theme_guidance");
        // Counts calls to show, not confirmed displays: the counter is written before super.show
        // and starts from 0 when absent, so the first show stores 1.
        sp.putValue("showCount", sp.getValue("showCount", 0) + 1);
        super.show();
    }
}
