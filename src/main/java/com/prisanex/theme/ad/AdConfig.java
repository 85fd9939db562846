/*
 * Holds process-wide ad settings as mutable statics: the ad app id and per-format placement ids
 * behind getters and setters, plus public flags and counters that AdActivity and AdFragment read
 * directly. Ids are plain strings with no validation, and each keeps its initial value until its
 * setter runs.
 */
package com.prisanex.theme.ad;

public class AdConfig {
  public static final String AD_LOG_TAG = "广告TAG";
  public static String UmengId = "YOUR_UMENG_APP_KEY";

  private static String AD_APP_ID = "1";
  private static String SplashCodeId = "";   //开屏广告
  private static String DialogCodeId = "";  //插屏广告
  private static String BannerCodeId = "";  //横幅广告
  private static String VideoCodeId = "";  //激励视频广告
  private static String BannerCodeId_600x150="";


  public static boolean isShowAd = true; // 是否显示广告
  /**
   * Defaults to false. When true, the ad helpers skip loading, and video requests call the close
   * callback directly.
   */
  public static boolean adDisable;       // 是否免广告
  /**
   * Defaults to 0, which equals VACATION_WORKING. Callers only compare it with VACATION_WORKING,
   * so any other value, not just the two named modes, counts as non-working.
   */
  public static int vacation;            // 显示的节假日弹窗类型
  public static int rewardAmount = 8;
  public static int dialogAdAmount = 6;

  public static final int VACATION_WORKING = 0;     //正常模式
  public static final int VACATION_OFF_WORK = 1;
  public static final int VACATION_HOLIDAY  = 2;    //节假日模式

  public static int showDialogAdCount = 0;
  public static int showVideoCount = 0;

  public static String getAdAppId() {
    return AD_APP_ID;
  }

  public static String getSplashCodeId() {
    return SplashCodeId;
  }

  public static String getVideoCodeId() {
    return VideoCodeId;
  }

  public static String getDialogCodeId() {
    return DialogCodeId;
  }

  public static String getBannerCodeId() {
    return BannerCodeId;
  }

  public static void setAdAppId(String id) {
    AD_APP_ID = id;
  }

  public static void setSplashCodeId(String id) {
    SplashCodeId = id;
  }

  public static void setVideoCodeId(String id) {
    VideoCodeId = id;
  }

  public static void setDialogCodeId(String id) {
    DialogCodeId = id;
  }

  public static void setBannerCodeId(String id) {
    BannerCodeId = id;
  }

  public static String getBannerCodeId_600x150() {
    return BannerCodeId_600x150;
  }

  public static void setBannerCodeId_600x150(String id) {
    BannerCodeId_600x150 = id;
  }
}
