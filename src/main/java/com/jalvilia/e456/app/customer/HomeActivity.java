/*
 * Home menu: each button handler opens another screen, and onCreate asks VersionService whether a
 * newer version exists. The order, inquiry, car, goods and return-trip screens are opened through
 * LoginService.toActivity with the target class, while help and nearby are started directly with
 * intents. mHandler has no cases, so any message sent to it is dropped.
 */
package com.jalvilia.e456.app.customer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jalvilia.e456.app.customer.service.LoginService;
import com.jalvilia.e456.app.customer.service.VersionService;
import com.jalvilia.e456.app.customer.sql.SetupData;

public class HomeActivity extends MyActivity {

	private SetupData setupData;
	private VersionService versionService;
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		initService();
	}
	private void initService() {
		// The version check runs each time this screen is created, with mHandler as its reply
		// target.
		versionService = new VersionService(this, mHandler);
		// 判断是否有新版本
		versionService.haveNew();
	}
	public void help(View view){
		Intent in  = new Intent(this, AboutActivity.class);
		in.putExtra("title", "操作指南");
		startActivity(in);
	}
	public void toNearby(View view){
		Intent in = new Intent(this, LocationOverlayDemo.class);
		startActivity(in);
	}
	// 跳转到订单界面
	public void toOrder(View view){
		LoginService.toActivity(this, OrderActivity.class);
	}
	// 跳转到询价界面
	public void toInquiry(View view){
		LoginService.toActivity(this, InquiryActivity.class);
	}
	//  用车管理
	public void toCarInfoManger(View view){
		LoginService.toActivity(this, CarInfoMangerActivity.class);
	}
	// 货源管理
	public void toHuoInfoManager(View view){
		LoginService.toActivity(this, HuoInfoManagerActivity.class);
	}
	//回程配车管理
	public void toHuichengCar(View v){
		LoginService.toActivity(this, RuntureCarActivity.class);

	}
}
