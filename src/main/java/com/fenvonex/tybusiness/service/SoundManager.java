/*
 * Holds one process-wide SoundPool, filled by the first init call. It plays loaded sounds by the
 * number that mSounds maps to each pool id, and play needs init to have run first.
 */
package com.fenvonex.tybusiness.service;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.prilenix.biz.R;

/**
 * Short sounds by number: 1 is the notice of a push.
 */
public class SoundManager {

	private static SoundManager sInstance;

	private SoundPool mPool;
	private final SparseIntArray mSounds = new SparseIntArray();

	public static synchronized SoundManager getInstance() {
		if (sInstance == null) {
			sInstance = new SoundManager();
		}
		return sInstance;
	}

	/**
	 * Loads the sounds once.
	 */
	public void init(Context context) {
		if (mPool != null) {
			return;
		}
		// At most two sounds play at once, on the notification stream.
		mPool = new SoundPool(2, AudioManager.STREAM_NOTIFICATION, 0);
		mSounds.put(1, mPool.load(context.getApplicationContext(), R.raw.notify, 1));
	}

	public void play(int sound) {
		mPool.play(mSounds.get(sound), 1f, 1f, 1, 0, 1f);
	}
}
