package com.jalvilia.e456.app.customer.bin;

/**
 * A car with its driver and last position, as the car detail, the car lists and the favourites
 * send it. carType "X" marks a return-trip car. isCheck is only the list's tick box state.
 */
public class CarDetailBin {
	private String id;//车辆ID
	private String carType;//车辆类型, "X" 回程车
	private String carNo;//车牌号
	private String spec;//规格
	private String carDescription;//车辆描述
	private String towWeight;//载重(吨)
	private String carVolume;//体积(方)
	private String carStatic;//状态 R 休息, F 空闲, D 运货中, B 求货中
	private String carLocation;//车辆位置
	private String carBrand;//品牌
	private String carWidth;//车宽
	private String carHeight;//车高
	private String carLength;//车长
	private String bak2;//宝障号, "0" and any other value pick different labels
	private String bak3;//审核标识 N 未通过, P 审核中, 其他 已通过
	private boolean isCheck;//列表中是否选中
	private Driver driver;//司机
	private GpsBin gpsPosition;//位置

	public String getId() {
		return id;
	}

	public String getCarType() {
		return carType;
	}

	public String getCarNo() {
		return carNo;
	}

	public String getSpec() {
		return spec;
	}

	public String getCarDescription() {
		return carDescription;
	}

	public String getTowWeight() {
		return towWeight;
	}

	public String getCarVolume() {
		return carVolume;
	}

	public String getCarStatic() {
		return carStatic;
	}

	public String getCarLocation() {
		return carLocation;
	}

	public String getCarBrand() {
		return carBrand;
	}

	public String getCarWidth() {
		return carWidth;
	}

	public String getCarHeight() {
		return carHeight;
	}

	public String getCarLength() {
		return carLength;
	}

	public String getBak2() {
		return bak2;
	}

	public String getBak3() {
		return bak3;
	}

	public boolean isIsCheck() {
		return isCheck;
	}

	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public Driver getDriver() {
		return driver;
	}

	public GpsBin getGpsPosition() {
		return gpsPosition;
	}

	@Override
	public String toString() {
		// driver prints through Driver's own toString.
		return "CarDetailBin [id=" + id + ", carType=" + carType + ", carNo=" + carNo + ", spec=" + spec + ", carDescription=" + carDescription
				+ ", towWeight=" + towWeight + ", carVolume=" + carVolume + ", carStatic=" + carStatic + ", carLocation=" + carLocation
				+ ", carBrand=" + carBrand + ", carWidth=" + carWidth + ", carHeight=" + carHeight + ", carLength=" + carLength + ", bak2=" + bak2
				+ ", bak3=" + bak3 + ", isCheck=" + isCheck + ", driver=" + driver + "]";
	}

}
