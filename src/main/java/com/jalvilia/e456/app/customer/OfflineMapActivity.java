/*
 * Shows two offline-map fragments in a ViewPager kept in step with a two-button RadioGroup.
 * onCreate first makes sure the application's BMapManager exists and is initialized, then sets the
 * layout, wires the radio group in initview, and fills the pager in initViewPager. initview must
 * run first, because initViewPager uses the pager field it looks up. Checking a button moves the
 * pager, and selecting a page checks the matching button.
 */
package com.jalvilia.e456.app.customer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.mapapi.BMapManager;
import com.jalvilia.e456.app.customer.fragment.OfflineMapFragmentA;
import com.jalvilia.e456.app.customer.fragment.OfflineMapFragmentB;

import java.util.ArrayList;

public class OfflineMapActivity extends FragmentActivity {

	private ViewPager mPager;
	private RadioButton buttonA;
	private RadioButton buttonB;
	private RadioGroup group;
	private ArrayList<Fragment> fragmentList;
	private OfflineMapFragmentA fragmentA;
	private OfflineMapFragmentB fragmentB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 使用地图sdk前需先初始化BMapManager.
		DemoApplication app = (DemoApplication) getApplication();
		// Created only once per application; later activities reuse the manager stored on
		// DemoApplication.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getApplicationContext());
			app.mBMapManager.init(new DemoApplication.MyGeneralListener());
		}
		setContentView(R.layout.activity_offline_map);
		DemoApplication.addActivity(this);
		initview();
		initViewPager();
	}

	private void initview() {
		mPager = (ViewPager) findViewById(R.id.OfflineMapActivity_viewpager);
		buttonA = (RadioButton) findViewById(R.id.OfflineMapActivity_bt1);
		buttonB = (RadioButton) findViewById(R.id.OfflineMapActivity_bt2);
		group = (RadioGroup) findViewById(R.id.OfflineMapActivity_rg);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkid) {
				// Button 1 maps to page 0; any other checked id, including button 2, maps to page
				// 1.
				if (checkid == R.id.OfflineMapActivity_bt1) {
					buttonA.setChecked(true);
					mPager.setCurrentItem(0);
				} else {
					buttonB.setChecked(true);
					mPager.setCurrentItem(1);
				}
			}
		});
	}

	private void initViewPager() {
		fragmentList = new ArrayList<Fragment>();
		fragmentA = new OfflineMapFragmentA();
		fragmentB = new OfflineMapFragmentB();
		fragmentList.add(fragmentA);
		fragmentList.add(fragmentB);
		mPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(),
				fragmentList));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Click handler that closes this screen.
	 */
	public void Fanhui(View v) {
		finish();
	}

	/**
	 * Serves fragments straight from the list passed in, so page positions follow the list order:
	 * fragmentA at 0 and fragmentB at 1.
	 */
	private class MyViewPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<Fragment> list;

		public MyViewPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> m_list) {
			super(fm);
			this.list = m_list;
		}

		@Override
		public Fragment getItem(int position) {

			return list.get(position);
		}

		@Override
		public int getCount() {

			return list.size();
		}
	}

	private class MyOnPageChangeListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// With two pages, position is 0 or 1, so position % 2 leaves it unchanged; for
			// example, position 1 gives 1 and checks buttonB.
			mPager.setCurrentItem(position % 2);
			if ((position % 2) == 0) {
				buttonA.setChecked(true);
				buttonB.setChecked(false);
			} else {
				buttonA.setChecked(false);
				buttonB.setChecked(true);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

}
