/*
 * Holds the details of one inquiry: timestamps, driver, both parties' descriptions, route, quoted
 * price, serial number and inquiry number. It adds the descriptions, delivery time and inquiry
 * number to the fields of a list row, and it only stores values.
 */
package com.jalvilia.e456.app.customer.bin;

public class InquiryDetailBin {
	private String askPriceTime;//询价时间
	private String deliveryTime;//交货时间
	/**
	 * Held by reference as passed in, since the setter only assigns it.
	 */
	private Driver driver;//司机
	private String driverDescription;//司机描述
	private String endPoint;// 终点
	private String guestDescription;//客户描述
	/**
	 * inquiryId and inquiryNo are separate fields that are set independently, and neither is
	 * derived from the other.
	 */
	private String inquiryId;//询价流水号
	/**
	 * Quoted price as text, null until it is set.
	 */
	private String replyPrice;//回复报价
	private String replyTime;//回复时间
	private String startPoint;// 出发点
	private String inquiryNo;

	public String getAskPriceTime() {
		return askPriceTime;
	}
	public void setAskPriceTime(String askPriceTime) {
		this.askPriceTime = askPriceTime;
	}
	public String getDeliveryTime() {
		return deliveryTime;
	}
	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}
	public Driver getDriver() {
		return driver;
	}
	public void setDriver(Driver driver) {
		this.driver = driver;
	}
	public String getDriverDescription() {
		return driverDescription;
	}
	public void setDriverDescription(String driverDescription) {
		this.driverDescription = driverDescription;
	}
	public String getEndPoint() {
		return endPoint;
	}
	public void setEndPoint(String endPoint) {
		this.endPoint = endPoint;
	}
	public String getGuestDescription() {
		return guestDescription;
	}
	public void setGuestDescription(String guestDescription) {
		this.guestDescription = guestDescription;
	}
	public String getInquiryId() {
		return inquiryId;
	}
	public void setInquiryId(String inquiryId) {
		this.inquiryId = inquiryId;
	}
	public String getReplyPrice() {
		return replyPrice;
	}
	public void setReplyPrice(String replyPrice) {
		this.replyPrice = replyPrice;
	}
	public String getReplyTime() {
		return replyTime;
	}
	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}
	public String getStartPoint() {
		return startPoint;
	}
	public void setStartPoint(String startPoint) {
		this.startPoint = startPoint;
	}
	@Override
	public String toString() {
		// Nests the driver's own toString, so this output depends on how Driver prints itself.
		return "InquiryDetailBin [askPriceTime=" + askPriceTime + ", deliveryTime=" + deliveryTime + ", driver=" + driver + ", driverDescription=" + driverDescription
				+ ", endPoint=" + endPoint + ", guestDescription=" + guestDescription + ", inquiryId=" + inquiryId + ", replyPrice=" + replyPrice + ", replyTime=" + replyTime
				+ ", startPoint=" + startPoint + "]";
	}
	public String getInquiryNo() {
		return inquiryNo;
	}
	public void setInquiryNo(String inquiryNo) {
		this.inquiryNo = inquiryNo;
	}



}
