package com.evdazo.f3.android.module.videob;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * The player's view: reports the video's size once it is known and scales itself to a given box.
 */
public class VideoView extends android.widget.VideoView {
	/**
	 * Both stay 0 until the player has been prepared.
	 */
	private int videoWidth;
	private int videoHeight;
	private MySizeChangeLinstener mySizeChangeLinstener;

	public interface MySizeChangeLinstener {
		void doMyThings();
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMySizeChangeLinstener(MySizeChangeLinstener listener) {
		mySizeChangeLinstener = listener;
	}

	/**
	 * Records the video's size when the player is prepared, tells the size listener, then calls
	 * the given listener.
	 */
	@Override
	public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
		// The wrapper runs on every prepare: the size is stored first, so both the size listener
		// and the given listener already see it. The given listener must not be null, since it is
		// called without a check.
		super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				if (mp != null) {
					videoWidth = mp.getVideoWidth();
					videoHeight = mp.getVideoHeight();
				}
				if (mySizeChangeLinstener != null) {
					mySizeChangeLinstener.doMyThings();
				}
				listener.onPrepared(mp);
			}
		});
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	/**
	 * Needs existing layout params, so call it only after the view is in a layout.
	 */
	public void setVideoScale(int width, int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = width;
		lp.height = height;
		setLayoutParams(lp);
	}

	/**
	 * 毫秒转为"mm:ss"，一小时以上为"HH:mm:ss"
	 */
	public String getTime(int ms) {
		// Whole seconds, truncated: 3599999 ms gives "59:59" and 3600000 ms gives "01:00:00".
		int seconds = ms / 1000;
		if (seconds < 3600) {
			return String.format("%02d:%02d", seconds / 60, seconds % 60);
		}
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}
}
