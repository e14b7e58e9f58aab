/*
 * Describes a car search: filter fields such as car length, weight, plate number and driver name,
 * a page index, a centre point and a rectangular lat/lng bounding box. The box is built in one of
 * two ways: around a centre point by adding and subtracting RangeParameter, through the
 * three-argument constructor or setData, or from two corner points, through the five-argument
 * constructor or setGsp. Inside this class X stands for longitude and Y for latitude. The
 * single-value setters change only their own field and never recompute the box.
 */
package com.jalvilia.e456.app.customer.bin;

public class FindCarBin {
	/**
	 * Stored as given and used by no calculation here; it is only kept for the caller and printed
	 * by toString.
	 */
	private double zoom;
	/**
	 * 汽车位置
	 */
	private String carLocation;
	/***
	 * 车輛描述
	 */
	private String carDescription;
	/**
	 * 车長
	 *
	 */
	private String carLength;
	/***
	 * 載貨重量
	 */
	private String carStatic;
	/***
	 * 拖掛重量
	 */
	private String towWeight;
	/***
	 * 水平氣泡
	 */
	private String atent;
	/***
	 * 板尾油泵
	 */
	private String addPygidium;
	/***
	 * 通过海關
	 */
	private String customsControl;
	/***
	 * 车牌号
	 */
	private String carNo;
	/***
	 * 司机名称
	 */
	private String driverName;
	/***
	 * 页码
	 */
	private int indexPage;
	/**
	 * Half-width of the box built around a centre point, in the same units as lat and lng.
	 */
	private final double RangeParameter = 0.05;
	/**
	 * Bounds of the search box; they stay 0 until a constructor or method that builds the box has
	 * run.
	 */
	private double minX, minY, maxX, maxY;
	private double lat,lng;

	/**
	 * Leaves the box at zero, so call setData or setGsp before reading the bounds.
	 */
	public FindCarBin() {
		super();
	}

	public FindCarBin(double lat, double longi, double zoom) {
		super();
		setLat(lat);
		setLng(longi);
		handlerData(lat, longi, zoom);
	}

	/**
	 * Takes the box from the two corners rather than from RangeParameter; the float zoom is
	 * widened to double.
	 */
	public FindCarBin(GpsBin ltGb, GpsBin rbGb, float zoom,double lat,double lng) {
		super();
		this.zoom = zoom;
		setLat(lat);
		setLng(lng);
		handlerGps(ltGb, rbGb);
	}



	public void setGsp(GpsBin ltGb, GpsBin rbGb, float zoom,double lat,double lng) {
		this.zoom = zoom;
		setLat(lat);
		setLng(lng);
		handlerGps(ltGb, rbGb);
	}

	/***
	 * 由两个角点设置查询范围
	 *
	 * @param ltGb
	 *            最大值所取的点
	 * @param rbGb
	 *            最小值所取的点
	 */
	private void handlerGps(GpsBin ltGb, GpsBin rbGb) {
		// The first point gives both maxima and the second both minima, and nothing swaps them, so
		// passing the points the other way round yields min values above the max values. A null
		// point throws NullPointerException here.
		maxY = ltGb.getLat();
		maxX = ltGb.getLng();
		minY = rbGb.getLat();
		minX = rbGb.getLng();
	}

	/***
	 *
	 * @param lat
	 *            y
	 * @param lng
	 *            x
	 * @param zoom
	 */
	public void setData(double lat, double lng, double zoom) {
		setLat(lat);
		setLng(lng);
		handlerData(lat, lng, zoom);
	}

	/***
	 * 以给定点为中心，按 RangeParameter 设置查询范围
	 *
	 * @param lat
	 * @param longi
	 * @param zoom
	 */
	private void handlerData(double lat, double longi, double zoom) {
		// Example: lat 30.0 and longi 120.0 give minY about 29.95, maxY about 30.05, minX about
		// 119.95 and maxX about 120.05, so the box is 0.1 wide on each axis.
		this.zoom = zoom;
		this.minY = lat - RangeParameter;
		this.minX = longi - RangeParameter;
		this.maxY = lat + RangeParameter;
		this.maxX = longi + RangeParameter;
	}

	public double getMinX() {
		return minX;
	}

	public void setMinX(double minX) {
		this.minX = minX;
	}

	public double getMinY() {
		return minY;
	}

	public void setMinY(double minY) {
		this.minY = minY;
	}

	public double getMaxX() {
		return maxX;
	}

	public void setMaxX(double maxX) {
		this.maxX = maxX;
	}

	public double getMaxY() {
		return maxY;
	}

	public void setMaxY(double maxY) {
		this.maxY = maxY;
	}

	public double getZoom() {
		return zoom;
	}

	public void setZoom(double zoom) {
		this.zoom = zoom;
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

	public String getCarStatic() {
		return carStatic;
	}

	public void setCarStatic(String carStatic) {
		this.carStatic = carStatic;
	}

	public String getTowWeight() {
		return towWeight;
	}

	public void setTowWeight(String towWeight) {
		this.towWeight = towWeight;
	}

	public String getAtent() {
		return atent;
	}

	public void setAtent(String atent) {
		this.atent = atent;
	}

	public String getAddPygidium() {
		return addPygidium;
	}

	public void setAddPygidium(String addPygidium) {
		this.addPygidium = addPygidium;
	}

	public String getCustomsControl() {
		return customsControl;
	}

	public void setCustomsControl(String customsControl) {
		this.customsControl = customsControl;
	}

	public int getIndexPage() {
		return indexPage;
	}

	public void setIndexPage(int indexPage) {
		this.indexPage = indexPage;
	}

	public String getCarNo() {
		return carNo;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getCarLocation() {
		return carLocation;
	}

	public void setCarLocation(String carLocation) {
		this.carLocation = carLocation;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public double getLat() {
		return lat;
	}

	/**
	 * Changing lat or lng alone does not move the box; use setData to re-centre it.
	 */
	public void setLat(double lat) {
		this.lat = lat;
	}


	@Override
	public String toString() {
		// Includes RangeParameter and all four bounds, which shows which box was actually built.
		return "FindCarBin [zoom=" + zoom + ", carLocation=" + carLocation + ", carDescription=" + carDescription + ", carLength=" + carLength + ", carStatic="
				+ carStatic + ", towWeight=" + towWeight + ", atent=" + atent + ", addPygidium=" + addPygidium + ", customsControl=" + customsControl + ", carNo="
				+ carNo + ", driverName=" + driverName + ", indexPage=" + indexPage + ", RangeParameter=" + RangeParameter + ", minX=" + minX + ", minY=" + minY
				+ ", maxX=" + maxX + ", maxY=" + maxY + ", lat=" + lat + ", lng=" + lng + "]";
	}


}
