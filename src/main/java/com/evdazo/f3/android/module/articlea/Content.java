/*
 * One paragraph of an article: its text, an image address and a caption, filled from the server's
 * Content array by the content task.
 */
package com.evdazo.f3.android.module.articlea;

/**
 * 文章的一段：文字，及其图片和图片说明
 */
public class Content {
	private String letter;
	private String imageUrl;
	private String imageDesc;

	public Content(String letter, String imageUrl, String imageDesc) {
		this.letter = letter;
		this.imageUrl = imageUrl;
		this.imageDesc = imageDesc;
	}

	public String getLetter() {
		return letter;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getImageDesc() {
		return imageDesc;
	}
}
