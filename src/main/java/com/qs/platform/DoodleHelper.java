package com.qs.platform;

/**
 * Ad and analytics calls the game makes without depending on an ad SDK. Each platform supplies its
 * own implementation.
 */
public abstract class DoodleHelper {

	public abstract void showBanner(int ad_type, boolean visible);
	public abstract void showAdmobInterstitial(int ad_type);
	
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
	 * On Android, key1 is the event name and key2 maps to key3 as its only parameter.
	 */
	public abstract void flurry(String key1, String key2, String key3);

	public abstract void showVideoAds(String placement, Runnable toRun);

	public abstract boolean isVideoAdsReady(String placement);

	public abstract void showVideoAds(String string);
}
