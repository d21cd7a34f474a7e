/*
 * Carries the paging fields of a list reply plus an image path prefix. It has plain getters and
 * setters with no checks, so the totals and page number are whatever was set.
 */
package com.dramelia.mlds.common.base.bean;

import com.dramelia.mlds.common.constant.GlobalConstants;

/**
 * 分页信息，解析自列表应答的data：pageNumber, pageSize, totalRow, totalPage, img_path
 */
public class PageMgrBean {

	private int pageNumber;
	/**
	 * Starts at GlobalConstants.PAGE_SIZE so a bean that was never filled still has a page size; a
	 * setter call replaces it.
	 */
	private int pageSize = GlobalConstants.PAGE_SIZE;
	private int totalRow;
	private int totalPage;
	/**
	 * 图片地址前缀
	 */
	private String img_path;

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotalRow() {
		return totalRow;
	}

	public void setTotalRow(int totalRow) {
		this.totalRow = totalRow;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public String getImg_path() {
		return img_path;
	}

	public void setImg_path(String img_path) {
		this.img_path = img_path;
	}

	@Override
	public String toString() {
		// img_path is not part of this text.
		return "PageMgrBean [pageNumber=" + pageNumber + ", pageSize=" + pageSize + ", totalRow=" + totalRow
				+ ", totalPage=" + totalPage + "]";
	}
}
