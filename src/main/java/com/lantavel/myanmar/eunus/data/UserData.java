/*
 * Keeps the chosen stick index and the music and sound switches in a named preference store,
 * reading them once when constructed and writing each change back with an immediate flush. init
 * must run before the static data field is used.
 */
package com.lantavel.myanmar.eunus.data;

import com.lantavel.myanmar.eunus.sound.SoundPlayer;
import com.qs.data.Data;

public class UserData extends Data {
	private int stick_choosen = 0;
	public boolean music = true;
	public boolean sound = true;

	public UserData() {
		super("PGuser");
		stick_choosen = getInteger("stick_choosen", 0);
		music = getBoolean("music", true);
		sound = getBoolean("sound", true);
	}

	public static UserData data;

	public static void init() {
		data = new UserData();
	}

	public int getStick_choosen() {
		return stick_choosen;
	}

	public void setStick_choosen(int stick_choosen) {
		this.stick_choosen = stick_choosen;
		this.putInteger("stick_choosen", this.stick_choosen);
		this.flush();
	}

	/**
	 * The new flag goes to the sound player before it is saved, so SoundPlayer.instance must
	 * already exist.
	 */
	public void setMusic(boolean m) {
		music = m;
		SoundPlayer.instance.changemusic(music);
		this.putBoolean("music", music);
		this.flush();
	}

	public void setSound(boolean s) {
		sound = s;
		SoundPlayer.instance.changesound(sound);
		this.putBoolean("sound", sound);
		this.flush();
	}

}
