package com.jalvilia.e456.app.customer.bin;

/**
 * One message of the message list. type is "XT" for a system message (shown with its title),
 * "XJ" for an inquiry and "DD" for an order, whose id is referId. The time comes from BasicBean's
 * createTime and is read through getCreate_time().
 */
public class MessageBin extends BasicBean {
	/**
	 * Changing this value stops previously serialized instances from deserializing.
	 */
	private static final long serialVersionUID = 5160833416094361172L;
	private String type;//类型 XT 系统, XJ 询价, DD 订单
	private String title;//标题
	private String message;//内容
	private String referId;//询价或订单ID

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getReferId() {
		return referId;
	}

	public void setReferId(String referId) {
		this.referId = referId;
	}

	@Override
	public String toString() {
		return "MessageBin [type=" + type + ", title=" + title + ", message=" + message + ", referId=" + referId + ", createTime="
				+ getCreate_time() + "]";
	}

}
