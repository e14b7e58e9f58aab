/*
 * Carries one evaluation entry: when it was written, by whom, for which order, its three part
 * scores, a total and the comment text, all as strings. It is filled either field by field through
 * the setters or, for the order, score and comment fields, through the six-argument constructor.
 */
package com.jalvilia.e456.app.customer.bin;

public class EvaluationItemBin {
	private String commentTime;//评论时间
	private String customerName;//用户名
	private String orderId;//订单编号
	private String efficiencyScore;//效率评分
	private String mannerScore;//服务评分
	private String goodssaveScore;//货损评分
	private String totalScore;//总评分
	private String commentContent;//评论内容

	/**
	 * Leaves every field null, so callers set the values afterwards.
	 */
	public EvaluationItemBin() {
		super();
	}
	
 	/**
 	 * Arguments come in a different order from the fields, with the manner score before the
 	 * efficiency score, and swapping the two still compiles because both are strings. commentTime
 	 * and customerName are not taken and stay null until set.
 	 */
 	public EvaluationItemBin(String orderId, String mannerScore,
			String efficiencyScore, String goodssaveScore,
			String totalScore, String commentContent) {
		this.orderId = orderId;
		this.efficiencyScore = efficiencyScore;
		this.mannerScore = mannerScore;
		this.goodssaveScore = goodssaveScore;
		this.totalScore = totalScore;
		this.commentContent = commentContent;
	}



	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	public String getEfficiencyScore() {
		return efficiencyScore;
	}

	public void setEfficiencyScore(String efficiencyScore) {
		this.efficiencyScore = efficiencyScore;
	}

	public String getGoodssaveScore() {
		return goodssaveScore;
	}

	public void setGoodssaveScore(String goodssaveScore) {
		this.goodssaveScore = goodssaveScore;
	}

	public String getMannerScore() {
		return mannerScore;
	}

	public void setMannerScore(String mannerScore) {
		this.mannerScore = mannerScore;
	}

	public String getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@Override
	public String toString() {
		// Starts with the comment fields and ends with customerName and orderId; fields that are
		// null print as null.
		return "EvaluationItemBin [commentContent=" + commentContent + ", commentTime=" + commentTime + ", efficiencyScore=" + efficiencyScore + ", goodssaveScore="
				+ goodssaveScore + ", mannerScore=" + mannerScore + ", totalScore=" + totalScore + ", customerName=" + customerName + ", orderId=" + orderId + "]";
	}


}
