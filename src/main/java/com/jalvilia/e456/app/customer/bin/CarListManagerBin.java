package com.jalvilia.e456.app.customer.bin;

/**
 * One car-source listing row, built by hand from the carSources list reply. All values stay
 * strings. linkTel is "" when the listing has no contact phone, and tel is called instead.
 */
public class CarListManagerBin {
	private String carBrand;//品牌
	private String carLength;//车长
	private String carType;//车型
	private String carWidth;//车宽
	private String createTime;//发布时间
	private String customerName;//发布人
	private String dname;//司机姓名
	private String endAddress;//目的地
	private String expirydate;//有效期
	private String id;
	private String indiactionType;//信息类型
	private String linkMan;//联系人
	private String linkTel;//联系电话
	private String loadWeight;//载重
	private String locationCity;//所在城市
	private String locationTime;//定位时间
	private String startAddress;//出发地
	private String tel;//电话

	/**
	 * The only constructor: all eighteen values, in this order, stored as given.
	 */
	public CarListManagerBin(String carBrand, String carLength, String carType,
			String carWidth, String createTime, String customerName,
			String dname, String endAddress, String expirydate, String id,
			String indiactionType, String linkMan, String linkTel,
			String loadWeight, String locationCity, String locationTime,
			String startAddress, String tel) {
		super();
		this.carBrand = carBrand;
		this.carLength = carLength;
		this.carType = carType;
		this.carWidth = carWidth;
		this.createTime = createTime;
		this.customerName = customerName;
		this.dname = dname;
		this.endAddress = endAddress;
		this.expirydate = expirydate;
		this.id = id;
		this.indiactionType = indiactionType;
		this.linkMan = linkMan;
		this.linkTel = linkTel;
		this.loadWeight = loadWeight;
		this.locationCity = locationCity;
		this.locationTime = locationTime;
		this.startAddress = startAddress;
		this.tel = tel;
	}

	public String getCarLength() {
		return carLength;
	}

	public String getCarType() {
		return carType;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getCustomerName() {
		return customerName;
	}

	public String getDname() {
		return dname;
	}

	public String getEndAddress() {
		return endAddress;
	}

	public String getId() {
		return id;
	}

	public String getLinkMan() {
		return linkMan;
	}

	public String getLinkTel() {
		return linkTel;
	}

	public String getLoadWeight() {
		return loadWeight;
	}

	public String getStartAddress() {
		return startAddress;
	}

	public String getTel() {
		return tel;
	}

}
