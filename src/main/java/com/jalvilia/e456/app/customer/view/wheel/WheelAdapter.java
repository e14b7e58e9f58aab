package com.jalvilia.e456.app.customer.view.wheel;

/**
 * Gives a wheel its item count, item text by index, and maximum length.
 */
public interface WheelAdapter {

	/**
	 * 返回数据总长度
	 * @return the items count
	 */
	int getItemsCount();

	/**
	 * 根据索引，返回项目
	 */
	String getItem(int index);

	/**
	 * 返回最大长度
	 */
	int getMaximumLength();
}
