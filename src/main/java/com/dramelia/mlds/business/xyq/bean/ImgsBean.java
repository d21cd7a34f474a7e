package com.dramelia.mlds.business.xyq.bean;

import java.io.Serializable;

/**
 * 说说的一张图片。path is relative to the list reply's img_path.
 */
public class ImgsBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String path;

	public String getPath() {
		return path == null ? "" : path;
	}
	public void setPath(String path) {
		this.path = path;
	}

}
