/*
 * Serves the ad helper library's listener interface. It supplies the activity and the ad unit
 * configurations for the video, interstitial and banner slots, and it reacts to ad events. When a
 * video ad closes, a task waiting in DoodleHelperAndroid.toRun is handed to the game thread.
 * Building the banner configs also writes the screen height and a computed ad height into static
 * fields.
 */
package com.lantavel.myanmar.eunus;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.badlogic.gdx.Gdx;
import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.BannerConfig;
import com.doodlemobile.helper.BannerSize;
import com.doodlemobile.helper.DAdsConfig;
import com.doodlemobile.helper.DoodleAdsListener;
import com.qs.platform.android.DoodleHelperAndroid;

public class DoodleAdsAdapter implements DoodleAdsListener {
    Activity activity;

    public DoodleAdsAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoAdsSkipped(AdsType type) {
    }

    @Override
    public void onVideoAdsReady(AdsType type) {
    }

    @Override
    public void onVideoAdsClosed(AdsType type) {
        if (DoodleHelperAndroid.toRun != null) {
            // postRunnable runs the task on the libGDX render thread. Clearing the field
            // afterwards means a second close event cannot run the same task again.
            Gdx.app.postRunnable(DoodleHelperAndroid.toRun);
            DoodleHelperAndroid.toRun = null;
        }
    }

    @Override
    public DAdsConfig[] getVideoAdsConfigs() {
        return new DAdsConfig[]{
                new DAdsConfig(AdsType.Facebook, "FACEBOOK_PLACEMENT_ID_4"),
                new DAdsConfig(AdsType.Admob, "ADMOB_INTERSTITIAL_UNIT_ID_2"),
                new DAdsConfig(AdsType.UnityAds, "UNITY_GAME_ID", "rewardedVideo"),
        };
    }

    /**
     * Picks a banner height for a given width, capped by a screen-height limit in
     * density-independent units. Widths above 655 scale the 728:90 shape, 633–655 use 81, 527–632
     * scale 468:60, 433–526 use 68, and smaller widths scale 320:50. The result is then clamped
     * between 50 and the cap. For example, width 360 on a 640-unit-tall screen gives round(56.25)
     * = 56, which stays under a cap of 90. Width 800 gives 99, which the cap cuts to 90.
     */
    public BannerSize getSize(int width) {
        WindowManager manager = (WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        int screenH = (int) (metrics.heightPixels / metrics.density);
        // The cap is the smaller of 90 and 15% of the screen height. On a screen under about 334
        // units tall this falls below 50, and the clamp below then returns 50 anyway.
        int maxHeight = Math.min(90, Math.round(screenH * 0.15f));
        int h = 50;
        if (width > 655) {
            h = Math.round(width / 728.0f * 90.0f);
        } else
            if (width > 632) {
                h = 81;
            } else
                if (width > 526) {
                    h = Math.round(width / 468.0f * 60.0f);
                } else
                    if (width > 432) {
                        h = 68;
                    } else {
                        h = Math.round(width / 320.0f * 50.0f);
                    }
        h = Math.max(Math.min(h, maxHeight), 50);
        return new BannerSize(width, h);
    }

    @Override
    public void onInterstitialAdLoaded() {
    }

    @Override
    public void onInterstitialAdClosed() {
        // Logs an "Ads"/"ads_close" event through the game's platform helper.
        PoolGame.getGame().platformAll.doodleHelper.flurry("Ads", "ads_close", "1");
    }

    @Override
    public Activity getActivity() {
        return this.activity;
    }

    @Override
    public DAdsConfig[] getInterstitialConfigs() {
        return new DAdsConfig[]{
                new DAdsConfig(AdsType.Facebook, "FACEBOOK_PLACEMENT_ID_1"),
                new DAdsConfig(AdsType.Admob, "ADMOB_INTERSTITIAL_UNIT_ID_1"),

                new DAdsConfig(AdsType.Facebook, "FACEBOOK_PLACEMENT_ID_2"),
                new DAdsConfig(AdsType.Admob, "ADMOB_INTERSTITIAL_UNIT_ID_1"),

                new DAdsConfig(AdsType.Facebook, "FACEBOOK_PLACEMENT_ID_3"),
                new DAdsConfig(AdsType.Admob, "ADMOB_INTERSTITIAL_UNIT_ID_2"),

        };
    }

    public static final boolean PlanA = false;
    public static final boolean PlanB = true;
    /**
     * Both hold 50 until getAdmobBannerConfigs overwrites them with the screen height in pixels
     * and the computed ad height.
     */
    public static int screenHPix = 50;
    public static int adheight = 50;

    @Override
    public BannerConfig[] getAdmobBannerConfigs() {
        WindowManager manager = (WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        screenHPix = metrics.heightPixels;
        float density = metrics.density;
        // Simplifies to the smaller of height/9 and width/16, both in density-independent units.
        // For example, a 1920x1080 landscape screen at density 3 gives 40 both ways, and the
        // banner width below becomes 40*320/50 = 256.
        adheight = (int) (Math.min(screenHPix / density * 5 / 72 * 8 / 5, width / density * 5 / 128 * 8 / 5));
        int bannerWidth = adheight * 320 / 50;
        System.out.println("doodleqs FF1 " + bannerWidth + " " + adheight);
        if (PoolSetting.debug6) {
        }
        // The returned config uses the fixed BannerSize.BANNER. The values computed above are only
        // printed and stored in the static fields.
        return new BannerConfig[]{new BannerConfig(AdsType.Admob, "ADMOB_BANNER_UNIT_ID", true, BannerSize.BANNER)};
    }

}
