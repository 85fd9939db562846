// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), plain, never fills: a loaded feed ad (never handed out; the wallpaper flow's feed-ad listener names the type).
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd {
}
