// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), plain, never fills: hands out the loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {
    TTAdManager() { }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
