/*
 * Pull-to-refresh over a TTListView. A pull counts when the list has no rows, or when its first
 * row is visible and that row's top is at or below the list's top padding.
 */
package com.evdazo.f3.android.util.udview;

import android.content.Context;
import android.util.AttributeSet;

public class PullToRefreshListView extends PullToRefreshBaseNew<TTListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected TTListView createRefreshableView(Context context) {
		return new TTListView(context);
	}

	@Override
	protected boolean isReadyForPull() {
		TTListView list = getRefreshableView();
		// The empty check comes first, so getChildAt(0) is read only when a row exists.
		return list.getChildCount() == 0
				|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
	}
}
