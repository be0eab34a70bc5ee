/*
 * A mutable holder for one video entry, either built empty and filled through setters or built
 * whole by the twelve-value constructor. Times, size and play count are kept as the strings given,
 * with no parsing.
 */
package com.evdazo.f3.android.module.videob;

/**
 * 视频列表的一项
 */
public class VideoListItem {
	private int vId;
	private String description;
	private String liveUrl;
	private String thumbNail;
	private String title;
	private String vodUrl;
	private int duration;
	private String startTime;
	private String endTime;
	private String size;
	private String addTime;
	private String playcount;

	/**
	 * Leaves every field null or 0 until the setters fill it.
	 */
	public VideoListItem() {
	}

	/**
	 * Arguments are stored in the order listed, and all but vId and duration are strings, so
	 * callers must keep the string positions straight.
	 */
	public VideoListItem(int vId, String description, String liveUrl, String thumbNail, String title,
			String vodUrl, int duration, String startTime, String endTime, String size, String addTime,
			String playcount) {
		this.vId = vId;
		this.description = description;
		this.liveUrl = liveUrl;
		this.thumbNail = thumbNail;
		this.title = title;
		this.vodUrl = vodUrl;
		this.duration = duration;
		this.startTime = startTime;
		this.endTime = endTime;
		this.size = size;
		this.addTime = addTime;
		this.playcount = playcount;
	}

	public int getvId() {
		return vId;
	}

	public void setvId(int vId) {
		this.vId = vId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getThumbNail() {
		return thumbNail;
	}

	public void setThumbNail(String thumbNail) {
		this.thumbNail = thumbNail;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVodUrl() {
		return vodUrl;
	}

	public void setVodUrl(String vodUrl) {
		this.vodUrl = vodUrl;
	}

	/**
	 * 时长，单位秒
	 */
	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * Start and end times are strings as stored, compared or parsed nowhere here.
	 */
	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * The size is a string as given, with no unit applied here.
	 */
	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	/**
	 * Pairs with setPlaycount; the count is returned as the string stored.
	 */
	public String getPalycount() {
		return playcount;
	}

	public void setPlaycount(String playcount) {
		this.playcount = playcount;
	}
}
