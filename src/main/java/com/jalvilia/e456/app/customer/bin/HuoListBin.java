/*
 * Holds one goods listing as fourteen strings: times, customer, start and end address, goods name
 * and size, freight, payment method, and the requested car length and model. Its only constructor
 * takes every value at once; the setters can change them later, and nothing is validated or
 * converted. There is no toString override, so printing shows only the default class name and
 * hash.
 */
package com.jalvilia.e456.app.customer.bin;

public class HuoListBin {
		/**
		 * Dates and times are plain strings, so their format is whatever the producer supplied,
		 * and comparisons are textual unless the caller parses them.
		 */
		private  String  createTime;
		private   String customerName;
		private   String endAddress;
		private   String expirationDate;
		/**
		 * Freight is text as well; parse it before doing any arithmetic.
		 */
		private   String freight;
		private   String goodsName;
		private   String goodsSize;
		private   String id;
		private   String indicationType;
		private   String paymentMethod;
		private   String releaseTime;
		private   String requestCarLength;
		private   String requestCarModel;
		private   String startAddress;

		/**
		 * Parameters follow the field order, which is alphabetical, and because all fourteen are
		 * strings a swapped pair still compiles, so keep calls in exactly this order. With no
		 * no-argument constructor, new HuoListBin() does not compile, and every caller must supply
		 * all values, passing null where one is unknown.
		 */
		public HuoListBin(String createTime, String customerName,
						  String endAddress, String expirationDate, String freight,
						  String goodsName, String goodsSize, String id,
						  String indicationType, String paymentMethod, String releaseTime,
						  String requestCarLength, String requestCarModel,
						  String startAddress) {
				super();
				this.createTime = createTime;
				this.customerName = customerName;
				this.endAddress = endAddress;
				this.expirationDate = expirationDate;
				this.freight = freight;
				this.goodsName = goodsName;
				this.goodsSize = goodsSize;
				this.id = id;
				this.indicationType = indicationType;
				this.paymentMethod = paymentMethod;
				this.releaseTime = releaseTime;
				this.requestCarLength = requestCarLength;
				this.requestCarModel = requestCarModel;
				this.startAddress = startAddress;
		}

		public String getCreateTime() {
				return createTime;
		}

		public void setCreateTime(String createTime) {
				this.createTime = createTime;
		}

		public String getCustomerName() {
				return customerName;
		}

		public void setCustomerName(String customerName) {
				this.customerName = customerName;
		}

		public String getEndAddress() {
				return endAddress;
		}

		public void setEndAddress(String endAddress) {
				this.endAddress = endAddress;
		}

		public String getExpirationDate() {
				return expirationDate;
		}

		public void setExpirationDate(String expirationDate) {
				this.expirationDate = expirationDate;
		}

		public String getFreight() {
				return freight;
		}

		public void setFreight(String freight) {
				this.freight = freight;
		}

		public String getGoodsName() {
				return goodsName;
		}

		public void setGoodsName(String goodsName) {
				this.goodsName = goodsName;
		}

		public String getGoodsSize() {
				return goodsSize;
		}

		public void setGoodsSize(String goodsSize) {
				this.goodsSize = goodsSize;
		}

		public String getId() {
				return id;
		}

		public void setId(String id) {
				this.id = id;
		}

		/**
		 * Stored as given; no set of allowed values is enforced here.
		 */
		public String getIndicationType() {
				return indicationType;
		}

		public void setIndicationType(String indicationType) {
				this.indicationType = indicationType;
		}

		public String getPaymentMethod() {
				return paymentMethod;
		}

		public void setPaymentMethod(String paymentMethod) {
				this.paymentMethod = paymentMethod;
		}

		public String getReleaseTime() {
				return releaseTime;
		}

		public void setReleaseTime(String releaseTime) {
				this.releaseTime = releaseTime;
		}

		public String getRequestCarLength() {
				return requestCarLength;
		}

		public void setRequestCarLength(String requestCarLength) {
				this.requestCarLength = requestCarLength;
		}

		public String getRequestCarModel() {
				return requestCarModel;
		}

		public void setRequestCarModel(String requestCarModel) {
				this.requestCarModel = requestCarModel;
		}

		public String getStartAddress() {
				return startAddress;
		}

		public void setStartAddress(String startAddress) {
				this.startAddress = startAddress;
		}





}
