package com.jalvilia.e456.app.customer.bin;

/**
 * One street of the address picker, the last level. Unlike the other levels the id is spelled
 * streetId.
 */
public class StreetBin {
	private String streetName;//街道名
	private String streetId;//街道ID

	public StreetBin() {
		super();
	}

	public StreetBin(String streetName, String streetId) {
		super();
		this.streetName = streetName;
		this.streetId = streetId;
	}

	public String getStreetName() {
		return streetName;
	}

	public String getStreetId() {
		return streetId;
	}

}
