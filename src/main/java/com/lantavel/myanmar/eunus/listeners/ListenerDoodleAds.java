/*
 * Ties the DoodleAds SDK to an activity's lifecycle. Creation sets up the SDK and a listener that
 * places each loaded banner, and pause, resume and destroy are passed on to the SDK. Every SDK
 * call sits in a try block whose catch drops the exception, so a failing ad call never stops the
 * activity callback.
 */
package com.lantavel.myanmar.eunus.listeners;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.doodlemobile.helper.BannerViewLoadedListener;
import com.doodlemobile.helper.DoodleAds;
import com.lantavel.myanmar.eunus.DoodleAdsAdapter;
import com.lantavel.myanmar.eunus.R;

public class ListenerDoodleAds extends ActivityLifecycleAdapter {
	@Override
	public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
		try {
			DoodleAds.onCreate(activity, new DoodleAdsAdapter(activity));
			System.out.println("DoodleQS DoodleAds Create");
			// Each loaded banner inflates a new copy of the ad layout and lays it over the
			// activity's content at full width and height.
			DoodleAds.setBannerViewLoadedListener(new BannerViewLoadedListener() {
				@Override
				public void onBannerViewLoaded(String placementId, View bannerView) {
					LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View adLayout = inflater.inflate(R.layout.doodleads_admob, null);
					
					RelativeLayout adContainerBottom = adLayout.findViewById(R.id.adContainerBottom);
					ViewGroup.LayoutParams params = adContainerBottom.getLayoutParams();
					// The container height scales with screen height at 80 pixels per 720. For
					// example, a screen 1440 pixels high gives 1440 * 80 / 720 = 160.
					params.height = DoodleAdsAdapter.screenHPix * 80 / 720;
					adContainerBottom.setLayoutParams(params);
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					// The banner keeps its own size and sits at the container's top edge.
					lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					adContainerBottom.addView(bannerView, lp);
					activity.addContentView(adLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				}
			});
		} catch (Exception ex) {
		}
	}

	@Override
	public void onActivityStarted(Activity activity) {
		System.out.println("DoodleQS DoodleAds Start");
	}

	@Override
	public void onActivityPaused(Activity activity) {
		try {
			DoodleAds.onPause();
		} catch (Exception ex) {
		}
	}

	@Override
	public void onActivityResumed(Activity activity) {
		try {
			DoodleAds.onResume();
		} catch (Exception ex) {
		}
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		try {
			DoodleAds.onDestroy();
		} catch (Exception ex) {
		}
	}
}
