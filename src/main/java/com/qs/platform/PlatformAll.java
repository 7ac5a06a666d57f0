/*
 * Holds the two platform service objects, which a platform subclass's constructor fills in.
 */
package com.qs.platform;

public class PlatformAll {
	public Doodle doodle;
	public DoodleHelper doodleHelper;
}
