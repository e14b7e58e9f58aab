/*
 * Holds two relative server action paths, one for goods detail and one for car-source detail.
 */
package com.jalvilia.e456.app.customer.System;

public class SystemValues
{
	public static String huo_infodetail = "goods/goods_aDetail.action";
	public static String CarInfoDetailed = "carSources/carSources_aDetail.action";
}
