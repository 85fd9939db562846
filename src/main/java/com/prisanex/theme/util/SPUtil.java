/*
 * Converts dp to pixels, rounding half up; for example, 10 dp at density 2.75 gives 27.5 + 0.5,
 * which becomes 28 px.
 */
package com.prisanex.theme.util;

import android.content.Context;

public class SPUtil {
    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
