// Stand-in for the Pangle ad SDK's feed ad type (com.bytedance.sdk.openadsdk), named by the wallpaper ad listener.
// Wallpaper-side file: the theme side's Pangle stand-in may replace it.
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd {
}
