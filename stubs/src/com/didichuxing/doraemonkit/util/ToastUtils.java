// Stand-in for DoraemonKit's com.didichuxing.doraemonkit.util.ToastUtils (the one DoraemonKit class the wallpaper
// code uses): short and long toasts on the main thread.
package com.didichuxing.doraemonkit.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {
    private ToastUtils() { }

    public static void showShort(CharSequence text) { show(text, Toast.LENGTH_SHORT); }

    public static void showLong(CharSequence text) { show(text, Toast.LENGTH_LONG); }

    private static void show(CharSequence text, int duration) {
        if (text == null || text.length() == 0) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                android.content.Context app = (android.content.Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
                Toast.makeText(app, text, duration).show();
            } catch (ReflectiveOperationException ignored) {
            }
        });
    }
}
