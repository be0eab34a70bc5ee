package com.evdazo.f3.android.util.udview;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdazo.f3.android.corea.manager.Engine;

/**
 * Opens the links of a page (an article's images) outside the page.
 */
public class CustomWebViewClient extends WebViewClient {
	private Activity activity;

	public CustomWebViewClient(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true keeps the WebView on its current page. Every link goes to Engine.viewUrl
		// instead.
		Engine.viewUrl(activity, url, "");
		return true;
	}
}
