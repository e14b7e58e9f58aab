package com.jalvilia.e456.app.customer.bin;

/**
 * A driver as nested in cars, inquiries and orders. The extension number is dialled after the
 * service number; favorites is 1 when the logged-in customer keeps this driver as a favourite.
 */
public class Driver {
	private String driverId;//司机ID
	private String driverName;//司机姓名
	private String sex;//性别 "1" 男, "2" 女
	private String tel;//电话
	private String extNum;//分机号
	private int favorites;//是否收藏 1 是, 0 否
	private String score;//评分, not always numeric
	private String intendedDirection;//意向流向
	private CarInfo carInfo;//车辆

	public String getDriverId() {
		return driverId;
	}

	public String getDriverName() {
		return driverName;
	}

	public String getSex() {
		return sex;
	}

	public String getTel() {
		return tel;
	}

	public String getExtNum() {
		return extNum;
	}

	public int getFavorites() {
		return favorites;
	}

	public String getScore() {
		return score;
	}

	public String getIntendedDirection() {
		return intendedDirection;
	}

	public CarInfo getCarInfo() {
		return carInfo;
	}

	@Override
	public String toString() {
		return "Driver [driverId=" + driverId + ", driverName=" + driverName + ", sex=" + sex + ", tel=" + tel + ", extNum=" + extNum
				+ ", favorites=" + favorites + ", score=" + score + ", intendedDirection=" + intendedDirection + "]";
	}

}
