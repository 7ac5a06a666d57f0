/* Stand-in for the ad SDK's placement config (the real SDK is not a public package). */
package com.doodlemobile.helper;

public class DAdsConfig {
	public final AdsType type;
	public final String id;
	public final String placement;

	public DAdsConfig(AdsType type, String id) {
		this(type, id, null);
	}

	public DAdsConfig(AdsType type, String id, String placement) {
		this.type = type;
		this.id = id;
		this.placement = placement;
	}
}
