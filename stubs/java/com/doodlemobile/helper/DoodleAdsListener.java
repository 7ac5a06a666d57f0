/* Stand-in for the ad SDK's callbacks to the app (the real SDK is not a public package). */
package com.doodlemobile.helper;

import android.app.Activity;

public interface DoodleAdsListener {
	void onVideoAdsSkipped(AdsType type);

	void onVideoAdsReady(AdsType type);

	void onVideoAdsClosed(AdsType type);

	DAdsConfig[] getVideoAdsConfigs();

	void onInterstitialAdLoaded();

	void onInterstitialAdClosed();

	Activity getActivity();

	DAdsConfig[] getInterstitialConfigs();

	BannerConfig[] getAdmobBannerConfigs();
}
