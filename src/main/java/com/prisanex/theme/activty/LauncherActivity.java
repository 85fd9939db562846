/*
 * Splash screen that fetches ad configuration from a server, stores it in AdConfig's static
 * fields, then either shows a splash ad or moves straight on to MainActivity. init picks one of
 * two requests, initAdConfig or queryAdMethod; both retry on error and then hand over to showMain.
 * After one second showMain either starts Umeng and the ad SDK and calls loadSplashAd, or goes to
 * the main screen when ads are off. Load errors, timeouts, a skipped ad and an ad that runs out
 * its time each end in goToMainActivity, which starts MainActivity and finishes this activity.
 */
package com.prisanex.theme.activty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.prisanex.theme.MainActivity;
import com.prisanex.theme.R;
import com.prisanex.theme.ad.AdConfig;
import com.prisanex.theme.ad.TTAdManagerHolder;
import com.prisanex.theme.ad.UIUtils;
import com.prisanex.theme.base.BaseActivity;
import com.prisanex.theme.entity.AdConfigModel;

import io.reactivex.rxjava3.observers.ResourceObserver;

import java.util.Map;

import rxhttp.wrapper.param.RxHttp;

/**
 * 开屏界面
 */
public class LauncherActivity extends BaseActivity {

    /**
     * Bound by LauncherActivity_ViewBinding; holds the splash ad's view once it loads and is
     * emptied in onDestroy.
     */
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    protected int getContentViewId() {
        return R.layout.activity_launcher;
    }

    //开屏广告加载超时时间
    private static final int AD_TIME_OUT = 3000;
    /**
     * When true, loadSplashAd asks for an ad four fifths of the screen height; here it starts as
     * false.
     */
    private boolean mIsHalfSize = false;
    private TTAdNative mTTAdNative;
    /**
     * Attempt counter for the config request. Starting at 1, the first two errors raise it to 2
     * and then 3 and retry; the third error sees 3 > 2 and calls showMain, so at most three
     * requests are made.
     */
    private int loadCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature only takes effect before the window's content is set, so the
        // no-title and fullscreen setup come before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        // A launch that only brings an existing task to the front finishes at once, so the splash
        // screen and the config requests do not run again over the running app.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // The per-launch counters are reset to zero before any config arrives.
        AdConfig.showVideoCount = 0;  //激励视屏的显示的次数
        AdConfig.showDialogAdCount = 0; //弹窗的次数
        // An app id other than "1" together with a non-empty splash id leads to initAdConfig,
        // which queries with that app id as the key; otherwise queryAdMethod queries with the
        // fixed key.
        if (!"1".equals(AdConfig.getAdAppId()) && !TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            initAdConfig();
        } else {
            queryAdMethod();
        }
    }

    /**
     * Reached only from showMain when ads are enabled; the channel string resource is passed to
     * Umeng as the channel.
     */
    private void initUmeng() {
        UMConfigure.init(this, AdConfig.UmengId, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    @Override
    public void finish() {
        // Runs for every finish, including the early one in init and the one in goToMainActivity;
        // overridePendingTransition(0, 0) removes the exit animation.
        super.finish();
        overridePendingTransition(0, 0);
    }

    private void showMain() {
        // Without a splash id there is nothing to load, so ads are switched off before the delayed
        // check below.
        if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            AdConfig.adDisable = true;
        }
        // Handler() binds to the calling thread's looper. showMain is called from observers that
        // RxLife.toMain delivers on the main thread, so this lambda runs there after 1000 ms.
        new Handler().postDelayed(() -> {
            if (!AdConfig.adDisable) {
                initUmeng();
                Log.i(AdConfig.AD_LOG_TAG, "开始初始化");
                // If the SDK is already initialised, the init step is skipped and the ad loads
                // straight away.
                if (TTAdSdk.isInitSuccess()) {
                    Log.i(AdConfig.AD_LOG_TAG, "初始化成功1");
                    loadSplashAd();
                } else {
                    TTAdManagerHolder.init(new TTAdSdk.InitCallback() {
                        @Override
                        public void success() {
                            Log.i(AdConfig.AD_LOG_TAG, "初始化成功");
                            loadSplashAd();
                        }

                        @Override
                        public void fail(int code, String msg) {
                            Log.i(AdConfig.AD_LOG_TAG, "初始化失败");
                            // A failed SDK start turns ads off in AdConfig and proceeds without a
                            // splash ad.
                            AdConfig.adDisable = true;
                            goToMainActivity();
                        }
                    });
                }
            } else {
                goToMainActivity();
            }
        }, 1000);
    }

    //查询广告方法
    private void queryAdMethod() {
        // Requests config under the fixed key. RxLife.toMain delivers results on the main thread
        // and ties the subscription to this activity's lifecycle.
        RxHttp.postForm("api/queryConfigByKey")
                .add("key", "com.prisanex.theme")
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<AdConfigModel>() {

                    @Override
                    public void onNext(AdConfigModel adConfigModel) {
                        // Only a 200 code with a non-null obj map is read in full; any other
                        // response sets adDisable from closeAd alone, where 1 means off.
                        int code = adConfigModel.getCode();
                        if (code == 200) {
                            Map<String, String> obj = adConfigModel.getObj();
                            if (null != obj) {
                                // Ad unit ids are read from map keys as they stand: splash from
                                // "huawei", video from "vivo", dialog from "xiaomi", banner from
                                // "oppo" and the 600x150 banner from "three".
                                AdConfig.setAdAppId(obj.get("appName"));
                                AdConfig.setSplashCodeId(obj.get("huawei"));
                                AdConfig.setVideoCodeId(obj.get("vivo"));
                                AdConfig.setDialogCodeId(obj.get("xiaomi"));
                                AdConfig.setBannerCodeId(obj.get("oppo"));
                                AdConfig.setBannerCodeId_600x150(obj.get("three"));
                                final String channel = getString(R.string.channel);
                                // A closeAd of -1 lets the map entry keyed by this build's channel
                                // decide: adDisable becomes true when that entry equals "1.1",
                                // ignoring case. For channels "huawei" and "vivo", any other
                                // closeAd decides instead, with 1 meaning off; all other channels
                                // use the "1.1" rule. Example: channel "oppo", obj["oppo"] = "1.1"
                                // and closeAd 0 give adDisable true.
                                if (adConfigModel.getCloseAd() == -1) {
                                    AdConfig.adDisable = "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)));
                                } else {
                                    if ("huawei".equals(channel) || "vivo".equals(channel)) {
                                        AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                                    } else {
                                        AdConfig.adDisable = "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)));
                                    }
                                }
                                // A status of "0" replaces the server's vacation with
                                // VACATION_WORKING. Otherwise the vacation picks the reward and
                                // dialog amounts: working 10 and 8, off work 4 and 3, holiday 1
                                // and 1. Any other value leaves both amounts as they were.
                                AdConfig.vacation = adConfigModel.getVacation();
                                String status = obj.get("status");
                                if ("0".equals(status)) {
                                    AdConfig.vacation = AdConfig.VACATION_WORKING;
                                    AdConfig.rewardAmount = 10;
                                    AdConfig.dialogAdAmount = 8;
                                } else {
                                    if (AdConfig.vacation == AdConfig.VACATION_WORKING) {
                                        AdConfig.rewardAmount = 10;
                                        AdConfig.dialogAdAmount = 8;
                                    } else {
                                        if (AdConfig.vacation == AdConfig.VACATION_OFF_WORK) {
                                            AdConfig.rewardAmount = 4;
                                            AdConfig.dialogAdAmount = 3;
                                        } else if (AdConfig.vacation == AdConfig.VACATION_HOLIDAY) {
                                            AdConfig.rewardAmount = 1;
                                            AdConfig.dialogAdAmount = 1;
                                        }
                                    }
                                }
                                // A non-empty numeric "meizu" overrides the amount chosen above;
                                // for example, "5" sets rewardAmount to 5. A non-numeric value is
                                // printed and the tier value kept, and "baidu" works the same way
                                // for dialogAdAmount.
                                String meizu = obj.get("meizu");//激励视频的数量
                                if (!TextUtils.isEmpty(meizu)) {
                                    try {
                                        AdConfig.rewardAmount = Integer.parseInt(meizu);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                String baidu = obj.get("baidu");//弹窗广告的数量

                                if (!TextUtils.isEmpty(baidu)) {
                                    try {
                                        AdConfig.dialogAdAmount = Integer.parseInt(baidu);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                            }
                        } else {
                            AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                        }
                        // showMain runs after every response, including rejected ones, so a bad
                        // config still moves the launch on.
                        showMain();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // As described at loadCount, the third failed request gives up and
                        // continues with whatever AdConfig already holds.
                        if (loadCount > 2) {
                            showMain();
                        } else {
                            loadCount++;
                            queryAdMethod();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Same request and parsing as queryAdMethod, with these differences: the key is
     * AdConfig.getAdAppId() and the ad unit ids are not reread. A status of "0" with a "1.1"
     * channel entry turns ads off before the closeAd rules apply, and the off-work reward amount
     * is 3 instead of 4.
     */
    private void initAdConfig() {
        RxHttp.postForm("api/queryConfigByKey")
                .add("key", AdConfig.getAdAppId())
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))// 感知生命周期
                .subscribe(new ResourceObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel adConfigModel) {
                        int code = adConfigModel.getCode();
                        if (code == 200) {
                            Map<String, String> obj = adConfigModel.getObj();
                            if (null != obj) {
                                String status = obj.get("status");
                                // Example: status "0" and obj[channel] = "1.1" give adDisable true
                                // whatever closeAd says; status "0" with any other channel entry
                                // falls through to the closeAd rules.
                                if ("0".equals(status) && "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)))) {
                                    AdConfig.adDisable = true;
                                } else {
                                    final String channel = getString(R.string.channel);
                                    if (adConfigModel.getCloseAd() == -1) {
                                        AdConfig.adDisable = "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)));
                                    } else {
                                        if ("huawei".equals(channel) || "vivo".equals(channel)) {
                                            AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                                        } else {
                                            AdConfig.adDisable = "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)));
                                        }
                                    }
                                }
                                AdConfig.vacation = adConfigModel.getVacation();
                                if ("0".equals(status)) {
                                    AdConfig.vacation = AdConfig.VACATION_WORKING;
                                    AdConfig.rewardAmount = 10;
                                    AdConfig.dialogAdAmount = 8;
                                } else {
                                    if (AdConfig.vacation == AdConfig.VACATION_WORKING) {
                                        AdConfig.rewardAmount = 10;
                                        AdConfig.dialogAdAmount = 8;
                                    } else {
                                        if (AdConfig.vacation == AdConfig.VACATION_OFF_WORK) {
                                            AdConfig.rewardAmount = 3;
                                            AdConfig.dialogAdAmount = 3;
                                        } else if (AdConfig.vacation == AdConfig.VACATION_HOLIDAY) {
                                            AdConfig.rewardAmount = 1;
                                            AdConfig.dialogAdAmount = 1;
                                        }
                                    }
                                }
                                String meizu = obj.get("meizu");//激励视频的数量
                                if (!TextUtils.isEmpty(meizu)) {
                                    try {
                                        AdConfig.rewardAmount = Integer.parseInt(meizu);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                String baidu = obj.get("baidu");//弹窗广告的数量

                                if (!TextUtils.isEmpty(baidu)) {
                                    try {
                                        AdConfig.dialogAdAmount = Integer.parseInt(baidu);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                            }
                        } else {
                            AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                        }
                        showMain();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadCount > 2) {
                            showMain();
                        } else {
                            loadCount++;
                            // Retries use the same loadCount as queryAdMethod, but init starts
                            // only one of the two requests per launch.
                            initAdConfig();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 加载开屏广告
     */

    final void loadSplashAd() {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // Express size is given in dp and image size in px: the width is fetched in both units,
        // and the pixel screen height is converted with px2dip for the express height. With
        // mIsHalfSize, a 2400 px height becomes 1920 px for images and four fifths of its dp value
        // for the express view.
        float expressViewWidth = UIUtils.getScreenWidthDp(this);
        int imgAcceptedWidth = UIUtils.getScreenWidthInPx(this);

        float expressViewHeight = UIUtils.px2dip(this, UIUtils.getScreenHeight(this));
        int imagAcceptedHeight = UIUtils.getScreenHeight(this);
        if (mIsHalfSize) {
            expressViewHeight = expressViewHeight * 4 / 5;
            imagAcceptedHeight = (int) (imagAcceptedHeight * 4 / 5.f);
        }

        //创建TTAdNative
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getSplashCodeId())
                //模板广告需要设置期望个性化模板广告的大小,单位dp,开屏广告可传入屏幕宽高
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(imgAcceptedWidth, imagAcceptedHeight)
                .setDownloadType(AdConfig.vacation == AdConfig.VACATION_WORKING ? TTAdConstant.DOWNLOAD_TYPE_POPUP : TTAdConstant.DOWNLOAD_TYPE_NO_POPUP)
                .build();

        //请求广告，调用开屏广告异步请求接口，对请求回来的广告做处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            // Any load error is logged and the ad is skipped.
            @Override
            public void onError(int code, String message) {
                Log.d(AdConfig.AD_LOG_TAG, String.valueOf(message));
                goToMainActivity();
            }

            // Called when nothing loads within AD_TIME_OUT, the 3000 ms passed as the last
            // argument to loadSplashAd.
            @Override
            public void onTimeout() {
                goToMainActivity();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d(AdConfig.AD_LOG_TAG, "开屏广告请求成功");
                // A null ad is handled like a failure.
                if (ad == null) {
                    goToMainActivity();
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // The view is attached only while the activity is alive and the container is
                // bound; removeAllViews first keeps a single splash view in the container.
                if (view != null && mSplashContainer != null && !LauncherActivity.this.isFinishing()) {
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(view);
                    mSplashContainer.setVisibility(View.VISIBLE);
                    // With ads switched off by config the splash still appears, but the container
                    // and the view are made non-clickable and disabled, so taps do nothing.
                    if (AdConfig.adDisable) {
                        mSplashContainer.setClickable(false);
                        mSplashContainer.setEnabled(false);
                        view.setClickable(false);
                        view.setEnabled(false);
                    }
                } else {
                    goToMainActivity();
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d(AdConfig.AD_LOG_TAG, "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(AdConfig.AD_LOG_TAG, "onAdShow");
                    }

                    // Skipping and reaching the end of the display time are the ad events that
                    // leave the splash screen; a click or a show only logs.
                    @Override
                    public void onAdSkip() {
                        Log.d(AdConfig.AD_LOG_TAG, "onAdSkip");
                        goToMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d(AdConfig.AD_LOG_TAG, "onAdTimeOver");
                        goToMainActivity();
                    }
                });
                // Download callbacks are attached only to ads whose interaction type is download;
                // apart from setting hasShow on the first active progress, they do nothing.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
            }
        }, AD_TIME_OUT);
    }

    /**
     * 进入主界面
     */
    final void goToMainActivity() {
        // This finish goes through the overridden finish, so the switch has no exit animation.
        startActivity(new Intent(mContext, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Detaches the splash view from the container before the activity is destroyed.
        if (null != mSplashContainer) {
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }
}
