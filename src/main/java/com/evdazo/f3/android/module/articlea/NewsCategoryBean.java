/*
 * An id and name pair for one news category, built from server JSON and from cached rows alike.
 */
package com.evdazo.f3.android.module.articlea;

public class NewsCategoryBean {
	private String categoryID;
	private String categoryName;

	public NewsCategoryBean(String categoryID, String categoryName) {
		this.categoryID = categoryID;
		this.categoryName = categoryName;
	}

	public String getCategoryID() {
		return categoryID;
	}

	public String getCategoryName() {
		return categoryName;
	}
}
