package com.jalvilia.e456.app.customer.bin;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of cars from the nearby and return-trip searches. The page counters sit beside the
 * list instead of in a PageBin. The list adapters take detailList itself and add a null marker
 * for the "more" row, so it starts as an empty, modifiable list when the reply has none.
 */
public class CarListBin {
	private int currentPage;//当前页
	private int totalPage;//总页数
	private List<CarDetailBin> detailList = new ArrayList<CarDetailBin>();

	public int getCurrentPage() {
		return currentPage;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public List<CarDetailBin> getDetailList() {
		return detailList;
	}

}
