/*
 * Plays audio assets from the shared asset manager through two long-running tracks and through
 * one-shot sounds. The music flag gates the main track and the sound flag gates the second track,
 * loop2. Each track remembers its asset name, so asking for the current name again does nothing.
 * One-shot sounds play only while sound is on and the asset is loaded. init creates the static
 * instance, and pause, resume and stop act on both tracks.
 */
package com.lantavel.myanmar.eunus.sound;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.qs.assets.MyAssets;

public class SoundPlayer {
	Music musicplaying;
	String musicplayingname;

	Music loop2mus;
	String loop2str;

	boolean music;
	boolean sound;

	public static SoundPlayer instance;

	public SoundPlayer(boolean music, boolean sound) {
		super();
		this.music = music;
		this.sound = sound;
	}

	public void loopMuisc(String string) {
		loopMuisc(string, MyAssets.getManager());
	}

	public void loopMuisc(String string, AssetManager manager) {
		// Repeating the current name returns early, so the track keeps playing instead of
		// restarting.
		if (string != null && string.equals(musicplayingname))
			return;
		if (musicplaying != null)
			musicplaying.stop();
		musicplayingname = string;
		// A null or empty name stops the old track and leaves no main track.
		if (string == null || string.equals("")) {
			musicplaying = null;
			return;
		}
		musicplaying = manager.get(string);
		musicplaying.setLooping(true);
		// With music off the track is still recorded, so changemusic(true) can start it later.
		if (!music)
			return;
		musicplaying.setVolume(1f);
		musicplaying.play();

	}

	public void playsound(String string) {
		playsoundAs(string);
	}

	public void stopsound(String string) {
		stopSoundAs(string);
	}

	/**
	 * Returns the id that Sound.play gives, or -1 when sound is off or the asset is not loaded.
	 */
	public long playsoundAs(String soundName) {
		System.out.println("SOUND " + soundName);
		if (!sound)
			return -1;
		if (MyAssets.getManager().isLoaded(soundName)) {
			Sound sound2 = MyAssets.getManager().get(soundName);
			return sound2.play(1f);
		}
		return -1;
	}

	public void playsound(String string, float vol) {
		playsoundAs(string, vol);
	}

	public void playsoundAs(String soundName, float volume) {
		if (!sound)
			return;
		if (MyAssets.getManager().isLoaded(soundName)) {
			MyAssets.getManager().get(soundName, Sound.class).play(volume);
		}
	}

	public void playmusic(String string) {
		if (!sound)
			return;
		if (MyAssets.getManager().isLoaded(string)) {
			MyAssets.getManager().get(string, Music.class).play();
		}
	}

	public void playsound(Sound sd3, float vol) {
		if (!sound)
			return;
		sd3.play(vol);
	}

	/**
	 * Turning music off stops the main track rather than pausing it. The track is kept, so turning
	 * music on plays it again.
	 */
	public void changemusic(boolean b) {
		music = b;
		if (music) {
			if (musicplaying != null)
				musicplaying.play();
		} else {
			if (musicplaying != null)
				musicplaying.stop();
		}
	}

	public void changesound(boolean b) {
		sound = b;
		if (sound) {
			if (loop2mus != null)
				loop2mus.play();
		} else {
			if (loop2mus != null)
				loop2mus.stop();
		}
	}

	public static void init(boolean music, boolean sound) {
		instance = new SoundPlayer(music, sound);
	}

	public void loop2(String string) {
		if (string != null && string.equals(loop2str))
			return;
		if (loop2mus != null)
			loop2mus.stop();
		loop2str = string;
		if (string == null || string.equals("")) {
			loop2mus = null;
			return;
		}

		loop2mus = MyAssets.getManager().get(string);
		if (!sound)
			return;
		loop2mus.setVolume(1f);
		loop2mus.setLooping(true);
		loop2mus.play();

	}

	public void pause() {
		if (musicplaying != null && musicplaying.isPlaying())
			musicplaying.pause();

		if (loop2mus != null && loop2mus.isPlaying())
			loop2mus.pause();
	}

	public void resume() {
		// The music setting gates the music and the sound setting the loop2 track, as loop2 does.
		if (music && musicplaying != null)
			musicplaying.play();

		if (sound && loop2mus != null)
			loop2mus.play();

	}

	public void stop() {
		if (musicplaying != null && musicplaying.isPlaying())
			musicplaying.stop();

		if (loop2mus != null && loop2mus.isPlaying())
			loop2mus.stop();
	}

	public void loopsound(String soundName) {
		if (!sound)
			return;
		if (MyAssets.getManager().isLoaded(soundName)) {
			MyAssets.getManager().get(soundName, Sound.class).loop();
		}
	}

	/**
	 * Stopping is not gated by the sound flag, so a sound can still be silenced after sound was
	 * turned off.
	 */
	public void stopSoundAs(String soundName) {
		if (MyAssets.getManager().isLoaded(soundName)) {
			MyAssets.getManager().get(soundName, Sound.class).stop();
		}
	}
}
