// Stand-in for NiceVideoPlayer's controller base (com.xiao.nicevideoplayer), not served by the registry: a view laid over
// the player that knows its player.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Declares none of the abstract state and reset callbacks of NiceVideoPlayer's controller.
 */
public abstract class NiceVideoPlayerController extends FrameLayout {
    protected NiceVideoPlayer mNiceVideoPlayer;

    public NiceVideoPlayerController(Context context) {
        super(context);
    }

    public void setNiceVideoPlayer(NiceVideoPlayer player) {
        mNiceVideoPlayer = player;
    }
}
