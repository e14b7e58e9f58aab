package com.jalvilia.e456.app.customer.bin;

/**
 * One area (district) of the address picker: its name and the id sent as parentId for its
 * streets.
 */
public class AreaBin {
	private String area;//区名
	private String areaid;//区ID

	public AreaBin() {
		super();
	}

	public AreaBin(String area, String areaid) {
		super();
		this.area = area;
		this.areaid = areaid;
	}

	public String getArea() {
		return area;
	}

	public String getAreaid() {
		return areaid;
	}

}
