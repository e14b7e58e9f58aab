/*
 * Pairs one page of MessageBin entries with its PageBin paging data, with plain accessors and a
 * toString that prints both; either value stays null until set.
 */
package com.jalvilia.e456.app.customer.bin;

import java.util.List;

public class MessageListBin {
	private PageBin page;
	private List<MessageBin> pageList;
	public PageBin getPage() {
		return page;
	}
	public void setPage(PageBin page) {
		this.page = page;
	}
	public List<MessageBin> getPageList() {
		return pageList;
	}
	public void setPageList(List<MessageBin> pageList) {
		this.pageList = pageList;
	}
	@Override
	public String toString() {
		return "MessageListBin [page=" + page + ", pageList=" + pageList + "]";
	}

}
