/*
 * Describes one car and its driver, with position and GPS time, and builds text summaries of it
 * for display.
 */
package com.jalvilia.e456.app.customer.bin;

public class CarBin {
	
	private String carDescription,carLength,carTypes,driverName,
			extNum,carStatic,id;
	private String gpsTime;
	
	private double lat,lng;

	
	/**
	 * 信息内容
	 * @param isTel whether the phone extension is shown
	 * @return driver, car length, description and formatted GPS time
	 */
	public String getMessage(boolean isTel) {
		// Example with isTel true, driver "W", extNum "12", length "9.6" and description "box":
		// "W4000000000-12,9.6米,box", then a newline and TimeHelp's rendering of gpsTime. gpsTime
		// must be a numeric string, since Long.parseLong throws NumberFormatException otherwise.
		if(isTel) {
			return this.driverName+"4000000000-"+this.extNum+","+this.carLength+"米,"+this.carDescription+"\n"+TimeHelp.getTime(Long.parseLong(this.gpsTime));
		}else{
			return this.driverName+"(登录可见),"+this.carLength+"米,"+this.carDescription+"\n"+TimeHelp.getTime(Long.parseLong(this.gpsTime));
		}
	}
	
	/**
	 * Builds the same text as getMessage but appends gpsTime unchanged, so it works for any
	 * gpsTime value; null prints as "null".
	 */
	public String getMessage2(boolean isTel) {
		if(isTel) {
			return this.driverName+"4000000000-"+this.extNum+","+this.carLength+"米,"+this.carDescription+"\n"+this.gpsTime;
		}else{
			return this.driverName+"(登录可见),"+this.carLength+"米,"+this.carDescription+"\n"+this.gpsTime;
		}
	}
	
	
	public String getCarDescription() {
		return carDescription;
	}
	public void setCarDescription(String carDescription) {
		this.carDescription = carDescription;
	}
	public String getCarLength() {
		return carLength;
	}
	public void setCarLength(String carLength) {
		this.carLength = carLength;
	}
	public String getCarTypes() {
		return carTypes;
	}
	public void setCarTypes(String carTypes) {
		this.carTypes = carTypes;
	}
	public String getDriverName() {
		return driverName;
	}
	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}
	public String getExtNum() {
		return extNum;
	}
	public void setExtNum(String extNum) {
		this.extNum = extNum;
	}
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public double getLng() {
		return lng;
	}
	public void setLng(double lng) {
		this.lng = lng;
	}
	public String getCarStatic() {
		return carStatic;
	}
	public void setCarStatic(String carStatic) {
		this.carStatic = carStatic;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	

	/**
	 * Leaves out carTypes and gpsTime.
	 */
	@Override
	public String toString() {
		return "CarBin [carDescription=" + carDescription + ", carLength="
				+ carLength + ", driverName=" + driverName + ", extNum="
				+ extNum + ", lat=" + lat + ", lng=" + lng + ", carStatic="
				+ carStatic + ", id=" + id + "]";
	}

	public String getGpsTime() {
		return gpsTime;
	}

	public void setGpsTime(String gpsTime) {
		this.gpsTime = gpsTime;
	}
	
}
