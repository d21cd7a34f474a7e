/*
 * Describes one photo in the device album: its file path, an optional thumbnail path and whether
 * the user has ticked it.
 */
package com.dramelia.mlds.business.xyq.bean;

import java.io.Serializable;

/**
 * 相册中的一张图片。thumbnailPath may be null when the device has no thumbnail for it.
 */
public class ImageItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String imagePath;
	private String thumbnailPath;
	/**
	 * Starts unticked; PhotoAlbumActivity creates items without setting it, so each item it builds
	 * reads false.
	 */
	private boolean selected = false;

	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public String getThumbnailPath() {
		return thumbnailPath;
	}
	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
