package com.jalvilia.e456.app.customer.bin;

/**
 * Paging state sent with every paged list. Pages are counted from 1; a "more" row is offered
 * while currentPage is below totalPage.
 */
public class PageBin {
	private int currentPage;//当前页
	private int totalPage;//总页数

	public int getCurrentPage() {
		return currentPage;
	}

	public int getTotalPage() {
		return totalPage;
	}

	@Override
	public String toString() {
		return "PageBin [currentPage=" + currentPage + ", totalPage=" + totalPage + "]";
	}

}
