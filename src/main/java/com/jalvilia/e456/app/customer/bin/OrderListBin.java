/*
 * Pairs one page of OrderBin entries with its PageBin paging data. There is no toString override,
 * so printing shows only the default class name and hash.
 */
package com.jalvilia.e456.app.customer.bin;

import java.util.List;

/****
 * 订单列表实体类
 *
 */
public class OrderListBin {
    private PageBin page;
    private List<OrderBin> pageList;

    public PageBin getPage() {
        return page;
    }

    public void setPage(PageBin page) {
        this.page = page;
    }

    public List<OrderBin> getPageList() {
        return pageList;
    }

    public void setPageList(List<OrderBin> pageList) {
        this.pageList = pageList;
    }

}
