package com.evdazo.f3.android.module.videob;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * The app's background music player, which the video player pauses.
 */
public class MusicService {
	private static MediaPlayer player;

	public static boolean isPlay() {
		// A null player counts as not playing, so pauseMusic does nothing then.
		return player != null && player.isPlaying();
	}

	public static void pauseMusic(Context context) {
		if (isPlay()) {
			player.pause();
		}
	}
}
