// Stand-in for LitePal (org.litepal), not served by the registry: nothing in the app reads or writes through it, so
// initialize only keeps the application context.
package org.litepal;

import android.content.Context;

public final class LitePal {
    private static Context context;

    public static void initialize(Context c) {
        context = c.getApplicationContext();
    }
}
