package com.jalvilia.e456.app.customer.bin;

/**
 * An address as the new-address form sends it. Unlike AddressBin, province, city, area and street
 * hold the picker ids, not names. An empty id means a new address.
 */
public class AddressNewBin {
	private String id;
	private String province;//省ID
	private String city;//市ID
	private String area;//区ID
	private String street;//街道ID, unset when no street was picked
	private String address;//详细地址
	private String zipCode;//邮编
	private String harvestName;//联系人
	private String phone;//电话
	private String type;//A 卸货, B 装货, C 默认卸货, D 默认装货

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getHarvestName() {
		return harvestName;
	}

	public void setHarvestName(String harvestName) {
		this.harvestName = harvestName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
