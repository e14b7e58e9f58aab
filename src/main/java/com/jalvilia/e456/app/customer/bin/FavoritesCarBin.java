/*
 * Pairs one page of CarDetailBin entries with its PageBin paging data, with plain accessors and a
 * toString that prints both.
 */
package com.jalvilia.e456.app.customer.bin;

import java.util.List;

public class FavoritesCarBin {
	private PageBin page;
	/**
	 * Null until set; no empty list is created by default.
	 */
	private List<CarDetailBin> pageList;

	public PageBin getPage() {
		return page;
	}

	public void setPage(PageBin page) {
		this.page = page;
	}

	public List<CarDetailBin> getPageList() {
		return pageList;
	}

	public void setPageList(List<CarDetailBin> pageList) {
		this.pageList = pageList;
	}

	@Override
	public String toString() {
		return "FavoritesCarBin [page=" + page + ", pageList=" + pageList + "]";
	}

}
