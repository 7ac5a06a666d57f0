/*
 * Platform callbacks for rating the app and cancelling notifications.
 */
package com.qs.platform;

public interface Doodle {

	public void rate();

	public void cancelNotifications();
}
