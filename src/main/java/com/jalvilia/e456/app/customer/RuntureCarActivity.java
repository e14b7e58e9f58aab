/*
 * Hosts a map fragment and a list fragment on a NoScrollViewPager, switched by a radio group.
 * Before the layout is set, it creates and initializes the application's BMapManager if none
 * exists yet. Switching to the list clears it and refreshes it from the last search result or,
 * with none, from a FindCarBin built from RuntrueCarMapFM's static fields. Serach opens
 * CarFindActivity, whose JSON "Data" result is parsed with Gson into the static mFindCarBin and
 * pushed to both fragments.
 */
package com.jalvilia.e456.app.customer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.mapapi.BMapManager;
import com.jalvilia.e456.app.customer.bin.FindCarBin;
import com.jalvilia.e456.app.customer.fragment.RuntrueCarListFM;
import com.jalvilia.e456.app.customer.fragment.RuntrueCarMapFM;
import com.jalvilia.e456.app.customer.view.NoScrollViewPager;
import com.google.gson.Gson;

import java.util.ArrayList;

public class RuntureCarActivity extends FragmentActivity {
	private NoScrollViewPager mPager;// 页卡内容
	private ArrayList<Fragment> fragmentList;// Tab页面列表
	private RuntrueCarMapFM fragmentA;
	private RuntrueCarListFM fragmentB;
	private RadioButton buttonA, buttonB;
	private RadioGroup group;
	private ImageButton right_imagebutton;
	private static final int FindCar = 18;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DemoApplication app = (DemoApplication) this.getApplication();
		// Kept on the application object and created only while that field is null.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getApplicationContext());
			/**
			 * 如果BMapManager没有初始化则初始化BMapManager
			 */
			app.mBMapManager
					.init(new DemoApplication.MyGeneralListener());
		}

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_runturecar);
		DemoApplication.addActivity(this);
		// Created before any result can reach onActivityResult, which parses with it.
		gson = new Gson();
		initview();
		initViewPager();
	}

	private void initview() {
		mPager = (NoScrollViewPager) findViewById(R.id.RuntureCarActivity_viewpager);
		buttonA = (RadioButton) findViewById(R.id.RuntureCarActivity_bt1);
		buttonB = (RadioButton) findViewById(R.id.RuntureCarActivity_bt2);
		group = (RadioGroup) findViewById(R.id.RuntureCarActivity_rg);
		right_imagebutton = (ImageButton) findViewById(R.id.RuntureCarActivity_right);

		// Only RuntureCarActivity_bt1 selects the map page; every other checked id selects the
		// list page.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				switch (arg1) {
				case R.id.RuntureCarActivity_bt1:
					buttonA.setChecked(true);
					mPager.setCurrentItem(0);
					break;
				default:
					buttonB.setChecked(true);
					mPager.setCurrentItem(1);
					fragmentB.clearList();
					// With no search result yet, the list is refreshed with the map fragment's
					// current static area, zoom and position values.
					if (mFindCarBin == null) {
						FindCarBin tempBin = new FindCarBin(
								RuntrueCarMapFM.mltGb,
								RuntrueCarMapFM.mrbGb, RuntrueCarMapFM.zoom,
								RuntrueCarMapFM.mx, RuntrueCarMapFM.my);
						fragmentB.Refresh(tempBin);
					} else {
						fragmentB.Refresh(mFindCarBin);
					}
					break;
				}
			}
		});
	}

	private void initViewPager() {
		fragmentList = new ArrayList<Fragment>();
		fragmentA = new RuntrueCarMapFM();
		fragmentB = new RuntrueCarListFM();
		fragmentList.add(fragmentA);
		fragmentList.add(fragmentB);
		// The adapter gets the same fragment instances kept in fragmentA and fragmentB, so calls
		// on those fields reach the pages shown.
		mPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(),
				fragmentList));
		mPager.setCurrentItem(0);

	}

	public void Fanhui(View v) {
		finish();
	}

	/**
	 * Returns pages from a fixed list by position; the count is the list size.
	 */
	private class MyViewPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<Fragment> list;

		public MyViewPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> listfg) {
			super(fm);
			list = listfg;
		}

		@Override
		public Fragment getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public int getCount() {
			return list.size();
		}
	}

	/**
	 * Json数据的解析库
	 */
	private Gson gson;

	public void Serach(View v) {
		startActivityForResult(new Intent(this, CarFindActivity.class), FindCar);
	}

	/**
	 * Static, so the last search result outlives this activity instance; null until the first
	 * successful search.
	 */
	public static FindCarBin mFindCarBin = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only FindCar is handled, and only on RESULT_OK; the map is moved to the result and the
		// list is cleared and then refreshed with it.
		switch (requestCode) {
		case FindCar:
			if (resultCode == RESULT_OK) {
				String s = data.getStringExtra("Data");
				mFindCarBin = gson.fromJson(s, FindCarBin.class);
				fragmentA.Findcar(mFindCarBin);
				fragmentB.clearList();
				fragmentB.Refresh(mFindCarBin);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
