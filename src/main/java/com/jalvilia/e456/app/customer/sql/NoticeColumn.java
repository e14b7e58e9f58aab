package com.jalvilia.e456.app.customer.sql;

public interface NoticeColumn {

	String Id = "id";//id 自增长
	String Time = "time";
	String Type = "type";//类型
	String Message = "message";//信息
	String ReferId="referId";//类型Id
	String Table_Name = "notice";//表名
	String LoginId="loginId";
}
