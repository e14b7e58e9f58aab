package com.jalvilia.e456.app.customer.bin;

/**
 * The login account nested in a customer's profile.
 */
public class UserAccount {
	private String username;//帐号
	private String password;//密码

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

}
