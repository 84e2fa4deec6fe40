/*
 * Wraps the GodzillaSDK ad calls behind one process-wide AdPolicy instance, with a string constant
 * naming each ad placement. init stores the Application and starts the SDK; the show methods then
 * forward an Activity, a placement and an AdsCallback to the SDK, which reports the outcome
 * through that callback. The banner path sizes its ad from the screen width and a 50dp height
 * using the static conversion helpers. The ad wall is the one path decided here: VIP users get an
 * immediate success instead of the wall screen.
 */
package com.calvemex.cameracheck;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.calvemex.godzillasdk.GodzillaSDK;
import com.calvemex.godzillasdk.activity.WallActivity;
import com.calvemex.godzillasdk.callback.AdsCallback;
import com.calvemex.godzillasdk.callback.SDKCallback;
import com.calvemex.godzillasdk.helper.VIPUtils;

import java.util.Map;

/**
 * 广告管理类
 */
public class AdPolicy {
    /**
     * Created eagerly when the class loads, but mApp stays null until init runs, so getAppContext
     * before init throws a NullPointerException.
     */
    private static AdPolicy mInstance = new AdPolicy();
    private Application mApp;

    public static final String PLACEMENT_OPENSCREEN = "OpenScreen"; // 开屏广告
    public static final String PLACEMENT_BANNER = "HomeBanner"; // 首页底部横幅
    public static final String PLACEMENT_VIDEO_QC = "QuickCheckRewardVideo"; // 快速监测激励视频
    public static final String PLACEMENT_VIDEO_REWARD = "TaskRewardVideo"; // 任务激励视频
    public static final String PLACEMENT_INTERSTITIAL_CC_ENTER = "CameraCheckEnterInterstitial";  // 摄像头自检进入插屏
    public static final String PLACEMENT_INTERSTITIAL_CC_FINISH = "CameraCheckFinnishrInterstitial"; // 摄像头自检完成插屏
    public static final String PLACEMENT_INTERSTITIAL_QC = "QuickCheckEnterInterstitial"; // 快速监测进入插屏
    public static final String PLACEMENT_INTERSTITIAL_MINE = "MineInterstitial"; // 我的进入插屏

    public static AdPolicy get() {
        return mInstance;
    }

    private AdPolicy() {
    }

    /**
     * 初始化
     */
    public void init(Application application) {
        mApp = application;
        // The fifth argument is the inverse of BuildConfig.DEBUG, so a release build (DEBUG false)
        // passes true.
        GodzillaSDK.INSTANCE.initSDK(application, "YOUR_APP_ID", "VIVO", "", !BuildConfig.DEBUG, new SDKCallback() {
            @Override
            public void onInitSuccess() {
                // 广告管理初始化完成后调用
            }

            @Override
            public void onInitFail() {
            }

            @Override
            public void onStatistics(String event, Map<String, Object> param) {
                // 模块统计回调
            }
        });
    }

    /**
     * 获取applicaton
     */
    public Application getApplication() {
        return mApp;
    }

    /**
     * 获取上下文
     */
    public Context getAppContext() {
        return mApp.getApplicationContext();
    }

    /**
     * 显示开屏广告
     */
    public void showOpenAd(Activity activity, FrameLayout containerLayout, AdsCallback callback) {
        GodzillaSDK.INSTANCE.showOpenAd(activity, PLACEMENT_OPENSCREEN, containerLayout, callback);
    }

    /**
     * 显示横幅广告
     */
    public void showBannerAd(Activity activity, FrameLayout containerLayout, AdsCallback callback) {
        int screenWidth = getScreenWidth(activity);
        // Height in pixels for 50dp, e.g. 150px at density 3.0.
        int bannerHeight = dp2px(50);
        GodzillaSDK.INSTANCE.showBannerAd(activity, PLACEMENT_BANNER, containerLayout, screenWidth, bannerHeight, callback);
    }

    /**
     * 获取广告墙
     *
     * @param activity 调用的activity
     */
    public void showAdWall(Activity activity, AdsCallback callback) {
        // VIP users never see the wall; the callback gets onSuccess("AdWall") at once. For
        // everyone else this method does not invoke the callback itself, it only opens
        // WallActivity.
        if (VIPUtils.isVIP()) {
            callback.onSuccess("AdWall");
        } else {
            activity.startActivity(new Intent(activity, WallActivity.class));
        }
    }

    /**
     * 显示激励视频
     */
    public void showRewardVideo(Activity activity, String placement, AdsCallback callback) {
        GodzillaSDK.INSTANCE.showRewardVideo(activity, placement, activity, callback);
    }

    /**
     * 显示插屏广告
     */
    public void showInterstitialAds(Activity activity, String placement, AdsCallback callback) {
        GodzillaSDK.INSTANCE.showInterstitialAds(activity, placement, callback);
    }

    /**
     * 换算dp 与px
     */
    public static int dp2px(float dipValue) {
        // Uses the system display density, not the activity's resources. Adding 0.5 before the int
        // cast rounds to nearest, e.g. 50dp at density 2.75 gives 137.5 + 0.5 = 138px.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public static int px2dp(float pxValue) {
        // Inverse of dp2px with the same rounding, e.g. 150px at density 3.0 gives 50 + 0.5, cast
        // to 50dp.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        // Fills the metrics from the default display, so the width follows the current
        // orientation.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels;
    }
}
