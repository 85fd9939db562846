/*
 * Reads a context's display metrics to give the screen width and height in pixels and the screen
 * width in dp.
 */
package com.prisanex.theme.ad;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes for the ad slots.
 */
public class UIUtils {
    public static float getScreenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // dp is px / density. For example, 1080 px at density 3.0 gives 360 dp.
        return dm.widthPixels / dm.density;
    }

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Same conversion for any pixel value; the float result is not rounded.
     */
    public static float px2dip(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
