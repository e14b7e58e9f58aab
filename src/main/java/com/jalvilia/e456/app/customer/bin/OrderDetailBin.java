package com.jalvilia.e456.app.customer.bin;

/**
 * Full detail of one order. It repeats OrderBin's fields rather than extending that class. The
 * start and end addresses arrive as their parts; the full addresses are joined from them.
 */
public class OrderDetailBin {
	private String orderNo;//订单编号
	private String orderStatic;//状态 Y 交易完成, N 交易失败, A 等待装货, B 等待卸货
	private String orderTime;//下单时间
	private String orderPrice;//价格
	private String goodsVoluem;//体积(方)
	private String goodsWeight;//重量(吨)
	private String goodsType;//货物类型
	private String loadTime;//装货时间
	private String sendPerson;//发货人
	private String sendPhone;//发货人电话
	private String checkNum;//签收单号
	private String checkTime;//签收时间
	private String checkPerson;//签收人
	private String receivePhone;//收货人电话
	private String orderDesc;//备注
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

	/**
	 * Spelled with a capital L, as the detail screen calls it.
	 */
	public String getEndALlAddress() {
		return join(endProvince, endCity, endArea, endStreet, endAddress);
	}

	public String getEndCity() {
		return endCity;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getOrderStatic() {
		return orderStatic;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public String getOrderPrice() {
		return orderPrice;
	}

	public String getGoodsVoluem() {
		return goodsVoluem;
	}

	public String getGoodsWeight() {
		return goodsWeight;
	}

	public String getGoodsType() {
		return goodsType;
	}

	public String getLoadTime() {
		return loadTime;
	}

	public String getSendPerson() {
		return sendPerson;
	}

	public String getSendPhone() {
		return sendPhone;
	}

	public String getCheckNum() {
		return checkNum;
	}

	public String getCheckTime() {
		return checkTime;
	}

	public String getCheckPerson() {
		return checkPerson;
	}

	public String getReceivePhone() {
		return receivePhone;
	}

	public String getOrderDesc() {
		return orderDesc;
	}

	public Driver getDriver() {
		return driver;
	}

}
