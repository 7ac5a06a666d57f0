/* Stand-in for the ad SDK's banner size (the real SDK is not a public package). */
package com.doodlemobile.helper;

public class BannerSize {
	public static final BannerSize BANNER = new BannerSize(320, 50);

	public final int width;
	public final int height;

	public BannerSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
