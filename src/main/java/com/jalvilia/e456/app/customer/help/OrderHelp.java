/*
 * Maps order status letters Y, N, A and B to display labels; null or any other letter gives an
 * empty string, and isComplete is true only for Y.
 */
package com.jalvilia.e456.app.customer.help;

/**
 * 订单tools
 */
public class OrderHelp {
	public static String getOrderStatic(String orderStatic) {
		if(orderStatic==null)
			return "";
		return orderStatic.equals("Y") ? "交易完成" : orderStatic
				.equals("N") ? "交易失败" : orderStatic
				.equals("A") ? "等待装货" : orderStatic
				.equals("B") ? "等待卸货" : "";
	}

	public static boolean isComplete(String orderStatic) {
		return orderStatic!=null&&orderStatic.equals("Y");
	}

}
