/*
 * Wraps a MediaPlayer made from a resource; stop only pauses, so a later play resumes.
 */
package com.blogspot.lorraria.tankdefence;

import android.content.Context;
import android.media.MediaPlayer;

public class AudioClip {
	MediaPlayer player;

	public AudioClip(Context context, int resId) {
		player = MediaPlayer.create(context, resId);
	}

	public void play() {
		player.start();
	}

	public void stop() {
		player.pause();
	}
}
