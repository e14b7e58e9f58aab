package com.jalvilia.e456.app.customer.bin;

/**
 * One province of the address picker: its name and the id sent as parentId for its cities.
 */
public class ProvinceBin {
	private String province;//省名
	private String provinceid;//省ID

	public ProvinceBin() {
		super();
	}

	public ProvinceBin(String province, String provinceid) {
		super();
		this.province = province;
		this.provinceid = provinceid;
	}

	public String getProvince() {
		return province;
	}

	public String getProvinceid() {
		return provinceid;
	}

}
