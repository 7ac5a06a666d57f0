package com.qs.assets;

/**
 * Read by the MyAssets constructor, so changes only matter before the first getAssets call. That
 * constructor may lower performance.
 */
public class AssetsValues {
	// 机型
	public static String model = "";
	// 性能
	// 0 低
	// 1 中
	// 2 高
	public static int performance = 2;
}
