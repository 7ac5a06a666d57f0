package com.qs.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * A persistent key/value store kept in the libGDX Preferences named by the subclass. Puts are
 * only written out by flush.
 */
public class Data {

	private final Preferences preferences;

	/**
	 * Gdx.app must exist, because the store is opened here and subclasses read it right after.
	 */
	public Data(String name) {
		preferences = Gdx.app.getPreferences(name);
	}

	public int getInteger(String key, int defValue) {
		return preferences.getInteger(key, defValue);
	}

	public void putInteger(String key, int value) {
		preferences.putInteger(key, value);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		preferences.putBoolean(key, value);
	}

	public void flush() {
		preferences.flush();
	}
}
