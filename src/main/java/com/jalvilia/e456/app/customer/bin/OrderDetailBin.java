package com.jalvilia.e456.app.customer.bin;

/**
 * Full detail of one order: the list row's fields and the goods, sender and receiver.
 */
public class OrderDetailBin extends OrderBin {
	private String orderTime;//下单时间
	private String goodsVoluem;//体积(方)
	private String goodsWeight;//重量(吨)
	private String goodsType;//货物类型
	private String sendPerson;//发货人
	private String sendPhone;//发货人电话
	private String checkNum;//签收单号
	private String checkPerson;//签收人
	private String receivePhone;//收货人电话
	private String orderDesc;//备注

	public String getOrderTime() {
		return orderTime;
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

	public String getSendPerson() {
		return sendPerson;
	}

	public String getSendPhone() {
		return sendPhone;
	}

	public String getCheckNum() {
		return checkNum;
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

}
