/*
 * Stand-in for the ad SDK (the real SDK is not a public package). It uses no network and shows
 * no ads: it keeps the state an ad SDK keeps (banner shown or hidden, interstitial ready, video
 * ready) and calls the app back as the SDK would. As a network that has ads, it loads a video and
 * an interstitial after onCreate, and the next one after each is shown and closed; code can mark
 * one ready or not through interstitialReady or videoReady.
 */
package com.doodlemobile.helper;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class DoodleAds {
	public static boolean interstitialReady;
	public static boolean videoReady;
	public static int interstitialsShown;
	public static int videosShown;
	public static boolean paused;
	public static boolean destroyed;

	static Activity activity;
	static DoodleAdsListener listener;
	static View bannerView;
	static boolean bannerVisible;

	public static void onCreate(Activity activity, DoodleAdsListener listener) {
		DoodleAds.activity = activity;
		DoodleAds.listener = listener;
		paused = false;
		destroyed = false;
		bannerView = null;
		bannerVisible = false;
		interstitialReady = false;
		videoReady = false;
		loadInterstitial();
		loadVideo();
	}

	/** An interstitial arrives later, from the main looper. */
	static void loadInterstitial() {
		post(new Runnable() {
			@Override
			public void run() {
				interstitialReady = true;
				listener.onInterstitialAdLoaded();
			}
		});
	}

	/** A video arrives later, from the main looper. */
	static void loadVideo() {
		post(new Runnable() {
			@Override
			public void run() {
				videoReady = true;
				listener.onVideoAdsReady(AdsType.Admob);
			}
		});
	}

	/**
	 * The banner loads after the listener is set, as a real banner arrives later: its view is
	 * handed to the listener from the main looper, hidden until showBanner(true).
	 */
	public static void setBannerViewLoadedListener(final BannerViewLoadedListener loadedListener) {
		post(new Runnable() {
			@Override
			public void run() {
				BannerSize size = listener.getAdmobBannerConfigs()[0].size;
				View view = new View(activity);
				view.setBackgroundColor(Color.DKGRAY);
				view.setMinimumWidth(size.width);
				view.setMinimumHeight(size.height);
				view.setVisibility(bannerVisible ? View.VISIBLE : View.GONE);
				bannerView = view;
				loadedListener.onBannerViewLoaded("banner", view);
			}
		});
	}

	public static void onPause() {
		paused = true;
	}

	public static void onResume() {
		paused = false;
	}

	public static void onDestroy() {
		destroyed = true;
	}

	public static void showBanner(boolean visible) {
		bannerVisible = visible;
		post(new Runnable() {
			@Override
			public void run() {
				if (bannerView != null) {
					bannerView.setVisibility(bannerVisible ? View.VISIBLE : View.GONE);
				}
			}
		});
	}

	public static void showBanner(int position, boolean visible) {
		showBanner(visible);
	}

	public static boolean isBannerVisible() {
		return bannerView != null && bannerVisible;
	}

	public static boolean isBannerLoaded() {
		return bannerView != null;
	}

	public static boolean hasInterstitialAdsReady() {
		return interstitialReady;
	}

	/**
	 * Shows the ready interstitial; the player closes it later, from the main looper, and the
	 * next one loads.
	 */
	public static void showInterstitial() {
		if (!interstitialReady) {
			return;
		}
		interstitialReady = false;
		interstitialsShown++;
		post(new Runnable() {
			@Override
			public void run() {
				listener.onInterstitialAdClosed();
				loadInterstitial();
			}
		});
	}

	public static void showAdmobInterstitial(int position) {
		showInterstitial();
	}

	public static void showInterstitial(long delay) {
		showInterstitial();
	}

	public static void showInterstitialOnLoaded(long delay) {
		showInterstitial();
	}

	public static void showInterstitialOnLoaded(long delay, long interval) {
		showInterstitial();
	}

	public static void cancelInterstitialOnLoaded() {
	}

	public static boolean isVideoAdsReady() {
		return videoReady;
	}

	/**
	 * Shows the ready video. It is reported closed after this call returns, from the main looper,
	 * as a real video closes later; then the next one loads.
	 */
	public static void showVideoAds() {
		if (!videoReady) {
			return;
		}
		videoReady = false;
		videosShown++;
		post(new Runnable() {
			@Override
			public void run() {
				listener.onVideoAdsClosed(AdsType.Admob);
				loadVideo();
			}
		});
	}

	static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
