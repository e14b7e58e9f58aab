package com.jalvilia.e456.app.customer.bin;

/**
 * The car of a driver, nested as carInfo inside the driver of an inquiry.
 */
public class CarInfo {
	private String carNo;//车牌号
	private String carLength;//车长
	private String carDescription;//车辆描述

	public String getCarNo() {
		return carNo;
	}

	public String getCarLength() {
		return carLength;
	}

	public String getCarDescription() {
		return carDescription;
	}

}
