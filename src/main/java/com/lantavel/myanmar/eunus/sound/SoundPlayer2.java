/*
 * Keeps a main music track gated by the music flag and a second loop2 track gated by the sound
 * flag, and plays one-shot sounds from the shared asset manager. The one-shot play and stop calls
 * by name depend on AssetsValues.performance. When it is 1 or more, they are wrapped in tasks on a
 * single-thread executor. Below 1, they run directly through playsoundAs and stopSoundAs. init
 * stores the shared instance that callers use.
 */
package com.lantavel.myanmar.eunus.sound;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.async.AsyncTask;
import com.qs.assets.AssetsValues;
import com.qs.assets.MyAssets;

public class SoundPlayer2 {
	Music musicplaying;
	String musicplayingname;

	Music loop2mus;
	String loop2str;

	boolean music;
	boolean sound;

	private final AsyncExecutor asyncExecutor;

	public static SoundPlayer2 instance;

	public SoundPlayer2(boolean music, boolean sound) {
		super();
		this.music = music;
		this.sound = sound;
		// One thread runs the asynchronous sound tasks in the order given, so a stop never runs
		// before the play it follows.
		asyncExecutor = new AsyncExecutor(1);
	}

	public void loopMuisc(String string) {
		loopMuisc(string, MyAssets.getManager());
	}

	public void loopMuisc(String string, AssetManager manager) {
		// Asking for the track already recorded returns early, so it does not restart.
		if (string != null && string.equals(musicplayingname))
			return;
		if (musicplaying != null)
			musicplaying.stop();
		musicplayingname = string;
		if (string == null || string.equals("")) {
			musicplaying = null;
			return;
		}
		musicplaying = manager.get(string);
		// With music off the track is recorded but not started, and changemusic(true) plays it
		// later.
		if (!music)
			return;
		musicplaying.setVolume(1f);
		musicplaying.setLooping(true);
		musicplaying.play();

	}

	// On higher performance levels sounds are played off the calling thread.
	public void playsound(final String soundName) {
		// Performance 0, for example, takes the synchronous path, and the id that path returns is
		// dropped here.
		if (AssetsValues.performance<1) {
			playsoundAs(soundName);
			return;
		}
		System.out.println("SOUND "+soundName);
		if (!sound)
			return;
		// The loaded state is checked on the calling thread, and nothing is queued for an unloaded
		// name. The task fetches the asset again when it runs.
		if (MyAssets.getManager().isLoaded(soundName)) {
			AsyncTask<Void> task = new AsyncTask<Void>() {
				@Override
				public Void call() throws Exception {
					MyAssets.getManager().get(soundName, Sound.class).play(1f);
					return null;
				}
			};
			// submit returns at once, so the caller gets no sound id and the sound starts whenever
			// the executor's thread reaches it.
			asyncExecutor.submit(task);
		}
	}
	
	/**
	 * Unlike playing, stopping is not gated by the sound flag. On the async path the stop queues
	 * behind any pending plays.
	 */
	public void stopsound(final String soundName) {
		if(AssetsValues.performance<1){
			stopSoundAs(soundName);
			return;
		}
		
		System.out.println("STOPSOUND "+soundName);
		if (MyAssets.getManager().isLoaded(soundName)) {
			AsyncTask<Void> task = new AsyncTask<Void>() {
				@Override
				public Void call() throws Exception {
					MyAssets.getManager().get(soundName, Sound.class).stop();
					return null;
				}
			};
			asyncExecutor.submit(task);
		}
	}

	/**
	 * Returns the Sound.play id, or -1 when sound is off or the asset is not loaded.
	 */
	public long playsoundAs(String soundName) {
		System.out.println("SOUND "+soundName);
		if (!sound)
			return -1;
		if (MyAssets.getManager().isLoaded(soundName)) {
			Sound sound2 = MyAssets.getManager().get(soundName);
			return sound2.play(1f);
		}
		return -1;
	}

	/**
	 * soundName and vol are final so the anonymous task can capture them; same performance threshold
	 * as playsound(String).
	 */
	public void playsound(final String soundName, final float vol) {
		if(AssetsValues.performance<1){
			playsoundAs(soundName,vol);
			return;
		}
		if (!sound)
			return;
		if (MyAssets.getManager().isLoaded(soundName)) {
			AsyncTask<Void> task = new AsyncTask<Void>() {
				@Override
				public Void call() throws Exception {
					MyAssets.getManager().get(soundName, Sound.class).play(vol);
					return null;
				}
			};
			asyncExecutor.submit(task);
		}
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

	/**
	 * The sound flag also controls loop2, so turning it off stops that track and turning it on
	 * plays it again.
	 */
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
		instance = new SoundPlayer2(music, sound);
	}

	/**
	 * Uses the same name check and empty-name reset as loopMuisc, but for the second track.
	 */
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

	/**
	 * Unlike pause, stop resets both tracks, so a later resume plays them from the start.
	 */
	public void stop() {
		if (musicplaying != null && musicplaying.isPlaying())
			musicplaying.stop();

		if (loop2mus != null && loop2mus.isPlaying())
			loop2mus.stop();
	}

	int k=0;
	
	/**
	 * Always runs on the calling thread whatever the performance level. Each call to Sound.loop
	 * starts a new looping instance.
	 */
	public void loopsound(String soundName) {
		if (!sound)
			return;
		if (MyAssets.getManager().isLoaded(soundName)) {
			MyAssets.getManager().get(soundName, Sound.class).loop();
		}	
	}

	public void stopSoundAs (String soundName) {
		if (MyAssets.getManager().isLoaded(soundName)) {
			MyAssets.getManager().get(soundName, Sound.class).stop();
		}
	}
}
