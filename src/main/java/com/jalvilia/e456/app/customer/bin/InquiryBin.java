/*
 * Holds one row of an inquiry list: the asking time, the driver, the start and end points, the
 * inquiry serial number, and the driver's quoted price and reply time, all plain values with
 * accessors. It carries fewer fields than the detail record and has no descriptions or delivery
 * time.
 */
package com.jalvilia.e456.app.customer.bin;

public class InquiryBin {
	private String askPriceTime;//询价时间
	private Driver driver;//司机
	private String endPoint;//终点
	private String inquiryId;//询价流水号
	/**
	 * Price and times are strings; parse them before comparing or computing.
	 */
	private String replyPrice;//报价
	private String replyTime;//司机报价时间
	private String startPoint;//出发点

	public String getAskPriceTime() {
		return askPriceTime;
	}
	public void setAskPriceTime(String askPriceTime) {
		this.askPriceTime = askPriceTime;
	}
	public Driver getDriver() {
		return driver;
	}
	public void setDriver(Driver driver) {
		this.driver = driver;
	}
	public String getEndPoint() {
		return endPoint;
	}
	public void setEndPoint(String endPoint) {
		this.endPoint = endPoint;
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
		return "InquiryBin [askPriceTime=" + askPriceTime + ", driver=" + driver + ", endPoint=" + endPoint + ", inquiryId=" + inquiryId + ", replyPrice=" + replyPrice
				+ ", replyTime=" + replyTime + ", startPoint=" + startPoint + "]";
	}

}
