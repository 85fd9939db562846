/*
 * Video screen. The static launcher passes a title and a raw id as intent extras, and init reads
 * them back to title the top bar, load the id into a native NiceVideoPlayer with a titled
 * controller, start playback, and request a small bottom banner plus any holiday dialog ad from
 * AdActivity. Back first leaves full screen, and the shared player manager is released on destroy.
 */
package com.prisanex.theme.activty;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.R;
import com.prisanex.theme.ad.AdActivity;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

public class SimplePlayer extends AdActivity {

  @BindView(com.prisanex.theme.R.id.topbar)
  QMUITopBarLayout topBar;
  @BindView(com.prisanex.theme.R.id.video_player)
  NiceVideoPlayer videoPlayer;
  @BindView(R.id.bannerView)
  ViewGroup bannerView;

  /**
   * The extra keys "title" and "rawId" must match the ones read in initVideoPlayer; rawId travels
   * as a String.
   */
  public static void playVideo(Context context, String title, String rawId) {
    Intent it = new Intent(context, SimplePlayer.class);
    it.putExtra("title", title);
    it.putExtra("rawId", rawId);
    context.startActivity(it);
  }

  @Override
  protected void init() {
    initVideoPlayer();
  }

  private void initVideoPlayer() {
    String title = getIntent().getStringExtra("title");
    String rawId = getIntent().getStringExtra("rawId");

    topBar.setTitle(title);
    // Tapping the left icon only finishes the activity.
    topBar.addLeftImageButton(com.prisanex.theme.R.mipmap.back_white_icon, com.prisanex.theme.R.id.topbar_right_btn).setOnClickListener(v -> {
      finish();
    });

    videoPlayer.setPlayerType(NiceVideoPlayer.TYPE_NATIVE);
    // The raw id string goes straight to the player as its source, with null as the second
    // argument.
    videoPlayer.setUp(rawId, null);
    TxVideoPlayerController controller = new TxVideoPlayerController(this);
    controller.setTitle(title);
    videoPlayer.setController(controller);
    videoPlayer.start();
    // Ads are requested after playback starts; both helpers behind this call return early when
    // AdConfig.adDisable is set.
    showSecondPage_SmallBanner(bannerView);
  }

  @Override
  protected int getContentViewId() {
    return com.prisanex.theme.R.layout.activity_simple_play;
  }

  @Override
  protected void onDestroy() {
    // The player held by the shared manager is released before the base teardown, so playback ends
    // with this screen.
    NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    super.onDestroy();
  }

  @Override
  protected void doOnBackPressed() {
    // In full screen, back only restores the normal layout, and a second back leaves the screen.
    if (videoPlayer != null && videoPlayer.isFullScreen()) {
      videoPlayer.exitFullScreen();
      return;
    }

    super.doOnBackPressed();
  }
}
