/*
 * A vertical layout with a zero-height text header above a view the subclass builds. A downward
 * move past the touch slop, while the subclass reports the view at its top, is intercepted. This
 * layout's onTouchEvent then sets the header to half the pull distance. Releasing with the header
 * taller than headerHeight enters the refreshing state and calls the listener; otherwise the
 * header collapses. While refreshing or disabled, every touch goes to the child until
 * onRefreshComplete collapses the header.
 */
package com.evdazo.f3.android.util.udview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A header over a scrolling view: pulling the view down from its top past the header's height
 * shows the header as refreshing and calls the OnRefreshListener.
 */
public abstract class PullToRefreshBaseNew<T extends View> extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private TextView header;
	private T refreshableView;
	private int headerHeight;
	private int touchSlop;
	private float startY;
	private boolean pullToRefreshEnabled = true;
	private boolean refreshing;
	private OnRefreshListener onRefreshListener;

	public PullToRefreshBaseNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 50 dp in pixels, for example 100 px at density 2.0; it is both the release threshold and
		// the header's height while refreshing.
		headerHeight = (int) (50 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// Called from this constructor, before any subclass field initialisers run, so an override
		// must not depend on them.
		refreshableView = createRefreshableView(context);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context);

	/**
	 * True while the view shows its top, so that a pull down moves the header.
	 */
	protected abstract boolean isReadyForPull();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setPullToRefreshEnabled(boolean enabled) {
		pullToRefreshEnabled = enabled;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public OnRefreshListener getOnRefreshListener() {
		return onRefreshListener;
	}

	/**
	 * Only shows the refreshing header; the listener is called only when a pull is released.
	 */
	public void setRefreshing() {
		refreshing = true;
		setHeader(headerHeight, "正在刷新...");
	}

	public void onRefreshComplete() {
		refreshing = false;
		setHeader(0, "");
	}

	private void setHeader(int height, String text) {
		header.setText(text);
		header.getLayoutParams().height = height;
		header.requestLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!pullToRefreshEnabled || refreshing) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The start point is taken here because a DOWN that a child handles never reaches
			// onTouchEvent.
			startY = event.getY();
		}
		// Example: touch slop 8 px, DOWN at y 10, MOVE to y 60; the 50 px gap exceeds 8, so the
		// gesture is taken over if the view is at its top.
		return event.getAction() == MotionEvent.ACTION_MOVE && event.getY() - startY > touchSlop
				&& isReadyForPull();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!pullToRefreshEnabled || refreshing) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = event.getY();
			// This DOWN arrives only when no child took it; claiming it only at the top lets a
			// scrolled view keep the gesture.
			return isReadyForPull();
		case MotionEvent.ACTION_MOVE:
			// Half the distance, clamped at zero for an upward drag: DOWN at 10 and MOVE to 300
			// gives (300 - 10) / 2 = 145 px, and the text switches to "release" once that passes
			// headerHeight.
			int height = Math.max(0, (int) (event.getY() - startY) / 2);
			setHeader(height, height > headerHeight ? "松开刷新" : "下拉刷新");
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Decides from the height left by the last MOVE; CANCEL is handled like UP, so a
			// cancelled pull past the threshold also refreshes.
			if (header.getLayoutParams().height > headerHeight) {
				setRefreshing();
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
			} else {
				setHeader(0, "");
			}
			return true;
		}
		return false;
	}
}
