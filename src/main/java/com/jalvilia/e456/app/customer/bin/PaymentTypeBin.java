package com.jalvilia.e456.app.customer.bin;

/**
 * One payment method of the order form: the id sent with the order and the name shown.
 */
public class PaymentTypeBin {
	private String id;//支付方式ID
	private String name;//支付方式名称

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
