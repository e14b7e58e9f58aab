/*
 * Serializable base bean carrying fields shared by subclasses: creation and modification time and
 * user, state, a modify flag, and the fields bak2, where and buckup.
 */
package com.jalvilia.e456.app.customer.bin;

import java.io.Serializable;

/**
 * 基础BEAN
 *
 */
public class BasicBean implements Serializable {
	/**
	 * Keeps the serialized class version constant, so Java serialization does not reject stored
	 * instances after compatible changes.
	 */
	private static final long serialVersionUID = -2605500879616152936L;
	private String bak2;
	private String where;
	private String buckup;
	private String state;
	/**
	 * Defaults to true, so a new bean allows modification until it is set otherwise.
	 */
	private boolean allow_modify = true;	// 是否允许修改
	private String createTime;
	private String createUser;
	private String modifyTime;
	private String modifyUser;

	public String getBak2() {
		return bak2;
	}

	public void setBak2(String bak2) {
		this.bak2 = bak2;
	}

	public String getWhere() {
		return where;
	}

	public void setWhere(String where) {
		this.where = where;
	}

	public String getBuckup() {
		return buckup;
	}

	public void setBuckup(String buckup) {
		this.buckup = buckup;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public boolean getAllow_modify() {
		return allow_modify;
	}

	public void setAllow_modify(boolean allow_modify) {
		this.allow_modify = allow_modify;
	}

	/**
	 * Accessors for the time and user fields use underscore names such as getCreate_time while the
	 * fields are camelCase. JavaBeans introspection therefore sees properties like create_time
	 * rather than createTime.
	 */
	public String getCreate_time() {
		return createTime;
	}

	public void setCreate_time(String createTime) {
		this.createTime = createTime;
	}

	public String getCreate_user() {
		return createUser;
	}

	public void setCreate_user(String createUser) {
		this.createUser = createUser;
	}

	public String getModify_user() {
		return modifyUser;
	}

	public void setModify_user(String modifyUser) {
		this.modifyUser = modifyUser;
	}

	public String getModify_time() {
		return modifyTime;
	}

	public void setModify_time(String modifyTime) {
		this.modifyTime = modifyTime;
	}
	
}
