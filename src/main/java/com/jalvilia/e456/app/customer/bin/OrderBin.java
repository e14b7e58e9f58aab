package com.jalvilia.e456.app.customer.bin;

/**
 * One row of the order list. The start and end addresses arrive as their parts, the way an order
 * is placed; the full addresses are joined from them. orderStatic is Y, N, A or B.
 */
public class OrderBin {
	private String orderId;//订单ID
	private String orderNo;//订单编号
	private String orderPrice;//价格
	private String orderStatic;//状态 Y 交易完成, N 交易失败, A 等待装货, B 等待卸货
	private String checkTime;//签收时间
	private String loadTime;//装货时间
	private Driver driver;//司机
	private String startProvince, startCity, startArea, startStreet, startAddress;//出发地
	private String endProvince, endCity, endArea, endStreet, endAddress;//目的地

	/**
	 * Parts are joined with no separator and null parts are skipped, as in AddressBin.
	 */
	private static String join(String province, String city, String area, String street, String address) {
		String s = "";
		if(province != null) {
			s = s + province;
		}
		if(city != null) {
			s = s + city;
		}
		if(area != null) {
			s = s + area;
		}
		if(street != null) {
			s = s + street;
		}
		if(address != null) {
			s = s + address;
		}
		return s;
	}

	public String getStartAllAddress() {
		return join(startProvince, startCity, startArea, startStreet, startAddress);
	}

	public String getEndAllAddress() {
		return join(endProvince, endCity, endArea, endStreet, endAddress);
	}

	public String getEndCity() {
		return endCity;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getOrderPrice() {
		return orderPrice;
	}

	public String getOrderStatic() {
		return orderStatic;
	}

	public String getCheckTime() {
		return checkTime;
	}

	public String getLoadTime() {
		return loadTime;
	}

	public Driver getDriver() {
		return driver;
	}

}
