/*
 * Builds a plain-text send intent from the title, content and address given at construction and
 * shows it in the system chooser, with the title also as the subject.
 */
package com.evdazo.f3.android.corea.manager;

import android.app.Activity;
import android.content.Intent;

/**
 * 分享菜单：系统的分享选择框，带标题、内容和地址
 */
public class ShareMenu {
	private Activity activity;
	private String title;
	private String content;
	private String url;

	public ShareMenu(Activity activity, String title, String content, String url, String imageUrl,
			String typeName, int type) {
		this.activity = activity;
		this.title = title;
		this.content = content;
		this.url = url;
	}

	public void showShareMenu() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// Title "A", content "B" and url "C" give the body "A\nB\nC"; a null part appears as the
		// text "null".
		intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + content + "\n" + url);
		activity.startActivity(Intent.createChooser(intent, "分享"));
	}
}
