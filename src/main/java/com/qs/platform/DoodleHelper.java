/*
 * Abstract set of platform services for banner, interstitial and video ads plus event logging.
 * Game code calls these methods, and a platform subclass such as DoodleHelperAndroid supplies the
 * behaviour.
 */
package com.qs.platform;

public abstract class DoodleHelper {

	public abstract void showBanner(int position, boolean visible);
	public abstract void showAdmobInterstitial(int position);
	
	public abstract void showBanner(boolean visible);
	
	public abstract void showInterstitial();
	public abstract void showInterstitialOnLoaded(long delay);
	public abstract void showInterstitialOnLoaded(long delay, long interval);
	public abstract void showInterstitial(long interval);
	public abstract void cancelInterstitialOnLoaded();
	
	public abstract void showVideoAds();
	public abstract boolean isVideoAdsReady();
	
	public abstract boolean isBannerLoaded();
	
	public abstract boolean isBannerVisible();
	
	/**
	 * On Android, event is the event name and key maps to value as its only parameter.
	 */
	public abstract void flurry(String event, String key, String value);

	/**
	 * toRun is the action tied to the video ad; when and whether it runs is decided by the
	 * subclass.
	 */
	public abstract void showVideoAds(String placement, Runnable toRun);

	public abstract boolean isVideoAdsReady(String placement);

	public abstract void showVideoAds(String placement);
}
