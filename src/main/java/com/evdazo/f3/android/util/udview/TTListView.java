/*
 * Plain ListView subclass; the context-only constructor lets PullToRefreshListView create it in
 * code.
 */
package com.evdazo.f3.android.util.udview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class TTListView extends ListView {

	public TTListView(Context context) {
		super(context);
	}

	public TTListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
