/* Stand-in for the ad SDK's network names (the real SDK is not a public package). */
package com.doodlemobile.helper;

public enum AdsType {
	Facebook, Admob, UnityAds
}
