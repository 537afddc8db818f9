/*
 * Value holder for one video found by VideoLoader, with title, file path, thumbnail path, size and
 * duration from the media store, plus a mutable selection flag. Only selected has a setter.
 */
package com.pelmenex.video;

public class VideoInfo {
	private String title;
	private String path;
	private String thumbnail;
	private long size;
	private long duration;
	private boolean selected;

	public VideoInfo() {

	}

	/**
	 * Arguments run size before thumbnail, unlike the field order.
	 */
	public VideoInfo(String title, String path, long size, String thumbnail, long duration) {
		this.title = title;
		this.path = path;
		this.size = size;
		this.thumbnail = thumbnail;
		this.duration = duration;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public long getSize() {
		return size;
	}

	public long getDuration() {
		return duration;
	}

	public String getTitle() {
		return title;
	}

	public String getPath() {
		return path;
	}

	public boolean isSelected() {
		return selected;
	}
}
