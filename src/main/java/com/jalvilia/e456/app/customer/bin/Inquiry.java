/*
 * Holds the full details of one price inquiry: the driver and customer involved, identifiers, the
 * customer's and driver's descriptions, route endpoints, the quoted price, and the ask, reply and
 * delivery times. It extends BasicBean and only stores values, with prices and times as strings,
 * so nothing is parsed, validated or computed here.
 */
package com.jalvilia.e456.app.customer.bin;

//询价详情
public class Inquiry extends BasicBean {
    /**
     * Fixed value that Java serialization compares when reading an instance back; changing it
     * makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 3418140110925908732L;
    private Driver driver;// 司机

    /**
     * Exposed through getCustomer and setCustomer, so bean-style code sees this property as
     * customer rather than userBin.
     */
    private UserBin userBin;// 客户

    /**
     * Kept apart from inquiryId; both are strings and are set independently.
     */
    private String inquiryNo;// 询价编号

    /**
     * Stored as given, with no fixed set of values checked here.
     */
    private String replyMode;// 回应方式

    private String guestDescription;// 客户描述

    private String driverDescription;// 司机描述

    private String inquiryId;// 询价流水号

    private String askPriceTime;// 询价时间

    /**
     * The quote is text, so parse it before any arithmetic or comparison.
     */
    private String replyPrice;// 报价

    private String startPoint;// 出发点

    private String endPoint;// 终点

    private String replyTime;// 回复时间

    private String deliveryTime;// 交货时间

    public Driver getDriver() {
        return driver;
    }

    public void setDriver(Driver driver) {
        this.driver = driver;
    }

    public UserBin getCustomer() {
        return userBin;
    }

    public void setCustomer(UserBin userBin) {
        this.userBin = userBin;
    }

    public String getInquiryNo() {
        return inquiryNo;
    }

    public void setInquiryNo(String inquiryNo) {
        this.inquiryNo = inquiryNo;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getReplyMode() {
        return replyMode;
    }

    public void setReplyMode(String replyMode) {
        this.replyMode = replyMode;
    }

    public String getGuestDescription() {
        return guestDescription;
    }

    public void setGuestDescription(String guestDescription) {
        this.guestDescription = guestDescription;
    }

    public String getDriverDescription() {
        return driverDescription;
    }

    public void setDriverDescription(String driverDescription) {
        this.driverDescription = driverDescription;
    }

    public String getInquiryId() {
        return inquiryId;
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }

    public String getAskPriceTime() {
        return askPriceTime;
    }

    public void setAskPriceTime(String askPriceTime) {
        this.askPriceTime = askPriceTime;
    }

    public String getReplyPrice() {
        return replyPrice;
    }

    public void setReplyPrice(String replyPrice) {
        this.replyPrice = replyPrice;
    }

    public String getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(String startPoint) {
        this.startPoint = startPoint;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

}
