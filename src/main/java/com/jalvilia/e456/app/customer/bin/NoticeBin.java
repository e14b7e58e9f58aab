package com.jalvilia.e456.app.customer.bin;

/**
 * A push notice kept in the local notice table for one login. It has no title; getMessageBin
 * turns it into a message row for the message list.
 */
public class NoticeBin {
	private Integer id;//自增长ID
	private String type;//类型 XT 系统, XJ 询价, DD 订单
	private String message;//内容
	private String time;//接收时间
	private String referId;//询价或订单ID
	private String loginId;//所属登录ID

	/**
	 * Copies type, message and referId, and time as the message's create time.
	 */
	public MessageBin getMessageBin() {
		MessageBin bin = new MessageBin();
		bin.setType(type);
		bin.setMessage(message);
		bin.setReferId(referId);
		bin.setCreate_time(time);
		return bin;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getReferId() {
		return referId;
	}

	public void setReferId(String referId) {
		this.referId = referId;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	@Override
	public String toString() {
		return "NoticeBin [id=" + id + ", type=" + type + ", message=" + message + ", time=" + time + ", referId=" + referId + ", loginId="
				+ loginId + "]";
	}

}
