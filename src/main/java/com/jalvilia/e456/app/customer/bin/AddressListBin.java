/*
 * Holds one page of addresses with its paging info. handlerId rewrites each address whose city,
 * province, area or street reads "id=name" into separate id and name fields.
 */
package com.jalvilia.e456.app.customer.bin;

import com.jalvilia.e456.app.customer.help.IsNull;
import com.jalvilia.e456.app.customer.help.MyLog;

import java.util.List;

public class AddressListBin {
	private PageBin page;
	private List<AddressBin> pageList;
	
	// Splits "id=name" values of each address into id and name
	public void handlerId() {
		if(pageList != null) {
			for(AddressBin ab : pageList) {
				MyLog.log("ab:" + ab.toString());
				String[] citys = getStrings(ab.getCity());
				if(citys != null) {
					ab.setCity(citys[1]);
					ab.setCityId(citys[0]);
				}
				String[] provinces = getStrings(ab.getProvince());
				if(provinces != null) {
					ab.setProvince(provinces[1]);
					ab.setProvinceId(provinces[0]);
				}
				String[] areas = getStrings(ab.getArea());
				if(areas != null) {
					ab.setArea(areas[1]);
					ab.setAreaId(areas[0]);
				}
				String[] streets = getStrings(ab.getStreet());
				if(streets != null) {
					ab.setStreet(streets[1]);
					ab.setStreetId(streets[0]);
				}
			}
		}
	}

	/**
	 * Returns null for empty input or anything that does not split into exactly two parts, so
	 * callers can treat index 0 as the id and index 1 as the name.
	 */
	private String[] getStrings(String s) {
		String[] ss = null;
		if(!IsNull.isNull(s)) {
			ss = s.split("=");
			if(ss.length != 2) {
				ss = null;
			}
		}
		return ss;
	}
	
	public PageBin getPage() {
		return page;
	}
	public void setPage(PageBin page) {
		this.page = page;
	}
	public List<AddressBin> getPageList() {
		return pageList;
	}
	public void setPageList(List<AddressBin> pageList) {
		this.pageList = pageList;
	}

	@Override
	public String toString() {
		return "AddressListBin [page=" + page + ", pageList=" + pageList + "]";
	}
	
}
