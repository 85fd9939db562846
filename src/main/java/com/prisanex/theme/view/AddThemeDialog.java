/*
 * A dialog that reads a theme name and passes it, trimmed, to a listener on confirm; cancel only
 * dismisses.
 */
package com.prisanex.theme.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import com.prisanex.theme.R;

/**
 * Asks the name of a new theme.
 */
public class AddThemeDialog extends Dialog {
    /**
     * While this is null, confirm clicks do nothing.
     */
    private OnClickBottomListener listener;

    public interface OnClickBottomListener {
        void onSureClick(AddThemeDialog dialog, String text);
    }

    public AddThemeDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_add_theme);
        EditText name = findViewById(R.id.et_dialog_name);
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_dialog_sure).setOnClickListener(v -> {
            // Confirm does not dismiss or validate: the listener receives the dialog itself and
            // must close it, and it gets an empty string when the field is blank.
            if (listener != null) listener.onSureClick(this, name.getText().toString().trim());
        });
    }

    public AddThemeDialog setOnClickBottomListener(OnClickBottomListener listener) {
        this.listener = listener;
        return this;
    }
}
