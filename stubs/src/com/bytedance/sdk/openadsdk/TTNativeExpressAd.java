// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), plain, never fills: a loaded banner / interaction (dialog) express ad (never handed out).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

public interface TTNativeExpressAd {
    View getExpressAdView();

    void render();

    void destroy();

    void showInteractionExpressAd(Activity activity);

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    interface ExpressAdInteractionListener {
        default void onAdClicked(View view, int type) { }

        default void onAdShow(View view, int type) { }

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    /** For interaction (dialog) ads: also told when the ad is closed. */
    interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
