/*
 * Slides a view between offsets relative to its own position over 200 ms and keeps it drawn at the
 * end offset afterwards.
 */
package com.evdazo.f3.android.module.articlea;

import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * 移动栏目下划线
 */
public class MoveBg {

	public static void moveBackBg(View view, int startX, int toX, int startY, int toY) {
		TranslateAnimation anim = new TranslateAnimation(startX, toX, startY, toY);
		anim.setDuration(200);
		anim.setFillAfter(true);
		view.startAnimation(anim);
	}
}
