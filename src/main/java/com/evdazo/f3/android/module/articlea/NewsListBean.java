/*
 * Holds one article row and has two constructors: the full one for list rows, and a short one for
 * favorites that also carries the favorite record id.
 */
package com.evdazo.f3.android.module.articlea;

/**
 * One article of a news list, as the server lists it and the cache stores it.
 */
public class NewsListBean {
	private int id;
	private int msgID;
	private int versionId;
	private int categoryID;
	private int msgType;
	private String title;
	private String summary;
	private int iconFileID;
	private int orderNum;
	private String source;
	private String addTime;
	private boolean isRead;
	/**
	 * The full constructor overwrites this with its argument, so only favorites items are sure to
	 * keep "".
	 */
	private String linkUrl = "";

	public NewsListBean(int msgID, int versionId, int categoryID, int msgType, String title,
			String summary, int iconFileID, int orderNum, String source, String addTime,
			boolean isRead, String linkUrl) {
		this.msgID = msgID;
		this.versionId = versionId;
		this.categoryID = categoryID;
		this.msgType = msgType;
		this.title = title;
		this.summary = summary;
		this.iconFileID = iconFileID;
		this.orderNum = orderNum;
		this.source = source;
		this.addTime = addTime;
		this.isRead = isRead;
		this.linkUrl = linkUrl;
	}

	/**
	 * 收藏列表的一项，id为收藏记录的ID
	 */
	public NewsListBean(int id, int msgID, String title, int iconFileID, int versionId) {
		// Only this constructor sets id. Category, type, summary, order, source and time stay 0 or
		// null here, and isRead stays false.
		this.id = id;
		this.msgID = msgID;
		this.title = title;
		this.iconFileID = iconFileID;
		this.versionId = versionId;
	}

	/**
	 * 0 for list rows; the cache has no column for it.
	 */
	public int getId() {
		return id;
	}

	public int getMsgID() {
		return msgID;
	}

	public int getVersionId() {
		return versionId;
	}

	public int getCategoryID() {
		return categoryID;
	}

	public int getMsgType() {
		return msgType;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public int getIconFileID() {
		return iconFileID;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public String getSource() {
		return source;
	}

	public String getAddTime() {
		return addTime;
	}

	public boolean isRead() {
		return isRead;
	}

	public String getLinkUrl() {
		return linkUrl;
	}
}
