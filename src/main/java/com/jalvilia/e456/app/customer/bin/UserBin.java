package com.jalvilia.e456.app.customer.bin;

/**
 * The logged-in customer's profile, with the counts shown on the personal screen and the nested
 * login account. sex is "1" for male and "2" for female.
 */
public class UserBin {
	private String customerName;//姓名
	private String sex;//性别 "1" 男, "2" 女
	private String age;//年龄
	private String cardNo;//身份证号
	private String mobile;//电话号码
	private String birthday;//出生日期
	private String qq;//QQ号
	private String email;
	private String industry;//行业
	private String company;//公司
	private String scale;//公司规模
	private String introduction;//简介
	private int inquirySize;//询价单数
	private int favoritesSize;//收藏数
	private int orderSize;//订单数
	private UserAccount userAccount;//帐号

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getScale() {
		return scale;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public int getInquirySize() {
		return inquirySize;
	}

	public int getFavoritesSize() {
		return favoritesSize;
	}

	public int getOrderSize() {
		return orderSize;
	}

	public UserAccount getUserAccount() {
		return userAccount;
	}

	@Override
	public String toString() {
		// The account and its password are left out of the log text.
		return "UserBin [customerName=" + customerName + ", sex=" + sex + ", age=" + age + ", cardNo=" + cardNo + ", mobile=" + mobile
				+ ", birthday=" + birthday + ", qq=" + qq + ", email=" + email + ", industry=" + industry + ", company=" + company
				+ ", scale=" + scale + ", introduction=" + introduction + ", inquirySize=" + inquirySize + ", favoritesSize="
				+ favoritesSize + ", orderSize=" + orderSize + "]";
	}

}
