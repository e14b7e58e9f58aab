/*
 * Holds one address with its contact fields and converts between a space-separated text form and
 * separate parts. getBin parses text into parts. getAllAddress first splits any "id=name" part
 * values into id fields and names, then joins the names with no separator. newBin copies the plain
 * fields but not the id fields.
 */
package com.jalvilia.e456.app.customer.bin;

import com.jalvilia.e456.app.customer.help.IsNull;

public class AddressBin {
	private String id,province,city,area,address,street,zipCode,
		harvestName,mobile,phone,type;
	
	private String provinceId,cityId,areaId,addressId,streetId;
	
	// Splits a space-separated address into province, city, area, street and the rest
	public static AddressBin getBin(String s) {
		AddressBin bin = null;
		if(!IsNull.isNull(s)) {
			bin = new AddressBin();
			String[] ss = s.split(" ");
			int length = ss.length;
			if(length < 4) {
				bin.setAddress(s);
			} else if(length == 4) {
				bin.setProvince(ss[0]);
				bin.setCity(ss[1]);
				bin.setArea(ss[2]);
				bin.setAddress(ss[3]);
			} else if(length == 5) {
				bin.setProvince(ss[0]);
				bin.setCity(ss[1]);
				bin.setArea(ss[2]);
				bin.setStreet(ss[3]);
				bin.setAddress(ss[4]);
			} else if(length > 5) {
				bin.setProvince(ss[0]);
				bin.setCity(ss[1]);
				bin.setArea(ss[2]);
				bin.setStreet(ss[3]);
				String sT = ss[4];
				for(int i = 5; i< length; i++) {
					sT = sT + ss[i];
				}
				bin.setAddress(sT);
			}
		}
		return bin;
	}
	
	/**
	 * Changes the object itself: part fields lose their "id=" prefix on the first call. Example:
	 * province "11=P" and city "C" give "PC" and set provinceId to "11". Null parts are skipped,
	 * and an all-null address gives "".
	 */
	public CharSequence getAllAddress() {
		handlerAddress();
		String s = "";
		if(province != null) {
			s = s + province;
		}
		if(city != null) {
			s = s + city;
		}
		if(area != null) {
			s = s + area;
		}
		if(street != null) {
			s = s + street;
		}
		if(address != null) {
			s = s + address;
		}
		return s;
	}
	
	// Values may come as "id=name"; split them into id and name
	private void handlerAddress() {
		// Each handler splits only when the value yields exactly two parts on '='; values such as
		// "a=b=c" or "a" stay as they are.
		handlerProvince();
		handlerCity();
		handlerArea();
		handlerStreet();
	}
	
	private void handlerStreet() {
		if(street == null) {
			return;
		}
		String[] ss = street.split("=");
		if(ss.length == 2) {
			streetId = ss[0];
			street = ss[1];
		}
	}
	
	private void handlerArea() {
		if(area == null) {
			return;
		}
		String[] ss = area.split("=");
		if(ss.length == 2) {
			areaId = ss[0];
			area = ss[1];
		}
	}

	private void handlerCity() {
		if(city == null) {
			return;
		}
		String[] ss = city.split("=");
		if(ss.length == 2) {
			cityId = ss[0];
			city = ss[1];
		}
	}

	private void handlerProvince() {
		if(province == null) {
			return;
		}
		String[] ss = province.split("=");
		if(ss.length == 2) {
			provinceId = ss[0];
			province = ss[1];
		}
	}

	/**
	 * addressId, provinceId, cityId, areaId and streetId are not copied, so a copy made after
	 * getAllAddress keeps the names without their ids.
	 */
	public AddressBin newBin() {
		AddressBin bin = new AddressBin();
		bin.setId(id);
		bin.setProvince(province);
		bin.setCity(city);
		bin.setArea(area);
		bin.setAddress(address);
		bin.setStreet(street);
		bin.setZipCode(zipCode);
		bin.setHarvestName(harvestName);
		bin.setMobile(mobile);
		bin.setPhone(phone);
		bin.setType(type);
		return bin;
	}
	
	public String getProvinceId() {
		return provinceId;
	}
	
	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}
	
	public String getCityId() {
		return cityId;
	}
	
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	
	public String getAreaId() {
		return areaId;
	}
	
	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}
	
	public String getAddressId() {
		return addressId;
	}
	
	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}
	
	public String getStreetId() {
		return streetId;
	}
	
	public void setStreetId(String streetId) {
		this.streetId = streetId;
	}
	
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
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getStreet() {
		return street;
	}
	public void setStreet(String street) {
		this.street = street;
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
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Leaves out type and all id fields.
	 */
	@Override
	public String toString() {
		return "AddressBin [id=" + id + ", province=" + province + ", city="
				+ city + ", area=" + area + ", address=" + address
				+ ", street=" + street + ", zipCode=" + zipCode
				+ ", harvestName=" + harvestName + ", mobile=" + mobile
				+ ", phone=" + phone + "]";
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
