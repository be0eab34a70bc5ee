/*
 * A horizontal strip that shows the left arrow only while it is scrolled away from the start. It
 * shows the right arrow only while content extends past its right edge. Arrows are updated after
 * setSomeParam, after each scroll and after each layout; before setSomeParam nothing changes.
 */
package com.evdazo.f3.android.util.udview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * A scrolling strip that shows its left and right arrows only while it can scroll that way.
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {
	private View content;
	private View leftArrow;
	private View rightArrow;

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSomeParam(View content, View leftArrow, View rightArrow, Activity activity) {
		this.content = content;
		this.leftArrow = leftArrow;
		this.rightArrow = rightArrow;
		showArrows();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		showArrows();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		showArrows();
	}

	/**
	 * Example: strip 300 px wide, content 800 px. At scrollX 0 the left arrow is hidden and the
	 * right arrow shown; at scrollX 500, 500 + 300 is not below 800, so the right arrow hides.
	 * INVISIBLE keeps each arrow's space.
	 */
	private void showArrows() {
		// Only content is checked, since setSomeParam sets all three views together.
		if (content != null) {
			leftArrow.setVisibility(getScrollX() > 0 ? View.VISIBLE : View.INVISIBLE);
			rightArrow.setVisibility(getScrollX() + getWidth() < content.getWidth() ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
