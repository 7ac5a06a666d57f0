/*
 * Implements the platform ad and analytics calls on Android by forwarding each one to DoodleAds or
 * FlurryAgent. Most methods return early, or report a fixed answer, when PoolSetting.debug3 is
 * set. The ad calls are wrapped in try blocks that print and swallow any exception, so a failing
 * ad call does not propagate to the caller. Banners and the plain interstitial are also gated on
 * LevelData.instance.unlock.
 */
package com.qs.platform.android;

import android.app.Activity;

import com.doodlemobile.helper.DoodleAds;
import com.flurry.android.FlurryAgent;
import com.lantavel.myanmar.eunus.PoolGame;
import com.lantavel.myanmar.eunus.PoolSetting;
import com.lantavel.myanmar.eunus.data.LevelData;
import com.qs.platform.DoodleHelper;

import java.util.HashMap;

public class DoodleHelperAndroid extends DoodleHelper {
	private static final String TAG = "DoodleHelperAndroid: ";
	public Activity mainActivity;

	public DoodleHelperAndroid(Activity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void showBanner(boolean visible) {
		if (PoolSetting.debug3)
			return;
		
		// Hiding is always allowed; showing waits until unlock reaches 2.
		if(visible && LevelData.instance.unlock < 2) return;
		
		try {
			DoodleAds.showBanner(visible);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("fuck1");
	}

	@Override
	public void showBanner(int position, boolean visible) {
		if (PoolSetting.debug3)
			return;
		
		if(visible && LevelData.instance.unlock < 2) return;
		
		try {
			DoodleAds.showBanner(position, visible);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void showAdmobInterstitial(int position) {
		System.out.println("fuck4");
		try {
			DoodleAds.showAdmobInterstitial(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("fuck5");
	}

	/**
	 * Time in milliseconds of the last interstitial attempt in showInterstitial, used for its
	 * 20-second throttle.
	 */
	long lastshow = 0;

	
	@Override
	public void showInterstitial() {
		if (PoolSetting.debug3)
			return;
		
		if(LevelData.instance.unlock < 5) return;
                try {
                	// at most one interstitial every 20 seconds
                	if(System.currentTimeMillis() < lastshow + 20000) return;	
            		
                	// The timestamp is taken before readiness is checked, so a call with no ad
                	// ready still starts the window: an attempt at 0 ms with nothing loaded blocks
                	// further attempts until 20000 ms.
                	lastshow = System.currentTimeMillis();
                	
                	if(DoodleAds.hasInterstitialAdsReady()) {
                		// Logs the show through this helper's own flurry method, reached via the
                		// game's platformAll.
                		PoolGame.getGame().platformAll.doodleHelper.flurry("Ads", "ads_show", "1");
                		DoodleAds.showInterstitial();
                	}

                } catch (Exception e) {
                    e.printStackTrace();
                }
	}

	@Override
	public void showInterstitial(long delay) {
		if(PoolSetting.debug3) return;
		
		try {
			DoodleAds.showInterstitial(delay);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void showInterstitialOnLoaded(long delay) {
		if(PoolSetting.debug3) return;
		
		try {
			DoodleAds.showInterstitialOnLoaded(delay);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void showInterstitialOnLoaded(long delay, long interval) {
		if(PoolSetting.debug3) return;
		
		try {
			DoodleAds.showInterstitialOnLoaded(delay, interval);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void cancelInterstitialOnLoaded() {
		if(PoolSetting.debug3) return;
		
		try {
			DoodleAds.cancelInterstitialOnLoaded();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Set by showVideoAds(String, Runnable) only after the ad call returns without throwing.
	 */
	public static Runnable toRun;
	@Override
	public void showVideoAds() {
		// Passes a null placement.
		showVideoAds(null);
	}
	
	@Override
	public void showVideoAds(String placement) {
		if (PoolSetting.debug3)
			return;

		try {
			DoodleAds.showVideoAds();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isVideoAdsReady() {
		// In debug3 mode video is reported as ready so callers go ahead, and the two-argument
		// showVideoAds then runs its action at once instead of showing an ad.
		if (PoolSetting.debug3)
			return true;

		try {
			return DoodleAds.isVideoAdsReady();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}

	@Override
	public boolean isVideoAdsReady(String placement) {
		if (PoolSetting.debug3)
			return true;

		try {
			return DoodleAds.isVideoAdsReady();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void showVideoAds(String placement, Runnable toRun) {
		if (PoolSetting.debug3) {
			// With no ad shown, the action runs immediately and is not stored.
			toRun.run();
			return;
		}

		try {
			DoodleAds.showVideoAds();
			// Assigned after the show call, so if showVideoAds throws, the previously stored
			// action stays in place.
			DoodleHelperAndroid.toRun = toRun;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isBannerVisible() {
		if (PoolSetting.debug3)
			return false;

		try {
			return DoodleAds.isBannerVisible();
		} catch (Exception e) {

		}
		return false;
	}

	@Override
	public boolean isBannerLoaded() {
		if (PoolSetting.debug3)
			return false;

		try {
			return DoodleAds.isBannerLoaded();
		} catch (Exception e) {

		}
		return false;
	}

	@Override
	public void flurry(String event, String key, String value) {
		// Unlike the ad calls, this has no debug3 check and no try block, so any exception from
		// FlurryAgent reaches the caller.
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put(key, value);
		FlurryAgent.logEvent(event, parameters);
	}
}
