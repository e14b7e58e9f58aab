/*
 * Pairs one page of InquiryBin rows with its PageBin paging data; values are only stored and
 * returned.
 */
package com.jalvilia.e456.app.customer.bin;

import java.util.List;

/****
 * 询价列表实体类
 *
 */
public class InquiryListBin {
	private PageBin page;
	private List<InquiryBin> pageList;
	public PageBin getPage() {
		return page;
	}
	public void setPage(PageBin page) {
		this.page = page;
	}
	@Override
	public String toString() {
		// Reads the list through its getter, which returns the same field.
		return "InquiryListBin [page=" + page + ", pageList=" + getPageList() + "]";
	}
	public List<InquiryBin> getPageList() {
		return pageList;
	}
	public void setPageList(List<InquiryBin> pageList) {
		this.pageList = pageList;
	}

}
