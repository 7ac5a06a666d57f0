/* Stand-in for the ad SDK's banner config (the real SDK is not a public package). */
package com.doodlemobile.helper;

public class BannerConfig {
	public final AdsType type;
	public final String unitId;
	public final boolean adaptive;
	public final BannerSize size;

	public BannerConfig(AdsType type, String unitId, boolean adaptive, BannerSize size) {
		this.type = type;
		this.unitId = unitId;
		this.adaptive = adaptive;
		this.size = size;
	}
}
