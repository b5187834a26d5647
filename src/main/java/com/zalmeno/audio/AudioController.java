package com.zalmeno.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;
import android.util.SparseIntArray;

import java.io.IOException;

/**
 * Short sound effects from the assets folder, played by the ids they were loaded under.
 * The pool is shared by every screen, so playSound is static.
 */
public class AudioController {
	private static SoundPool soundPool;
	private static SparseIntArray soundIds = new SparseIntArray();
	private Context context;

	public AudioController(Context context) {
		this.context = context;
		if (soundPool != null) {
			soundPool.release();
		}
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
	}

	/** Loads files[i] from the assets under ids[i]. */
	public void loadSounds(int[] ids, String[] files) {
		for (int i = 0; i < ids.length; i++) {
			try {
				AssetFileDescriptor file = context.getAssets().openFd(files[i]);
				soundIds.put(ids[i], soundPool.load(file, 1));
				file.close();
			} catch (IOException e) {
				Log.w("AudioController", "cannot load " + files[i], e);
			}
		}
	}

	public static void playSound(int id, boolean loop) {
		soundPool.play(soundIds.get(id), 1f, 1f, 1, loop ? -1 : 0, 1f);
	}
}
