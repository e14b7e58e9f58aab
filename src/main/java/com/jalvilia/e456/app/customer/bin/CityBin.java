package com.jalvilia.e456.app.customer.bin;

/**
 * One city of the address picker: its name and the id sent as parentId for its areas.
 */
public class CityBin {
	private String city;//市名
	private String cityid;//市ID

	public CityBin() {
		super();
	}

	public CityBin(String city, String cityid) {
		super();
		this.city = city;
		this.cityid = cityid;
	}

	public String getCity() {
		return city;
	}

	public String getCityid() {
		return cityid;
	}

}
