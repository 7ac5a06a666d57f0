/* Stand-in for the ad SDK's banner callback (the real SDK is not a public package). */
package com.doodlemobile.helper;

import android.view.View;

public interface BannerViewLoadedListener {
	void onBannerViewLoaded(String placementId, View bannerView);
}
