/*
 * Title, time, share address, favorite flag and paragraphs of one article, built by the content
 * task. The favorite flag is the only field that can change after construction.
 */
package com.evdazo.f3.android.module.articlea;

import java.util.List;

/**
 * 文章内容
 */
public class NewsContentBean {
	private String title;
	private String addTime;
	private String shareUrl;
	private boolean collected;
	private List<Content> content;

	public NewsContentBean(String title, String addTime, String shareUrl, boolean collected, List<Content> content) {
		this.title = title;
		this.addTime = addTime;
		this.shareUrl = shareUrl;
		this.collected = collected;
		// The list is kept as passed, not copied.
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public String getAddTime() {
		return addTime;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public boolean isCollected() {
		return collected;
	}

	public void setCollected(boolean collected) {
		this.collected = collected;
	}

	public List<Content> getContent() {
		return content;
	}
}
