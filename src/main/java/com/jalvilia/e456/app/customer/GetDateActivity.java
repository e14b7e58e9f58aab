/*
 * Date picker shown over a blurred screen: three wheels for year, month and day start at today's
 * date. confirm returns the chosen values to the caller as the int extras "y", "m" and "d" plus a
 * "date" string, with RESULT_OK. The month and year wheel listeners refill the day wheel so it
 * offers only days that exist in the chosen month. onCreate's order matters: views and screen
 * height must be ready before the wheels are filled, and initListener copies year into y only
 * after initWheel has set it.
 */
package com.jalvilia.e456.app.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvilia.e456.app.customer.service.WindowService;
import com.jalvilia.e456.app.customer.view.wheel.OnWheelChangedListener;
import com.jalvilia.e456.app.customer.view.wheel.WheelService;
import com.jalvilia.e456.app.customer.view.wheel.WheelView;

import java.util.Calendar;
import java.util.Date;

public class GetDateActivity extends BlurActivity {

	private LinearLayout linearLayout;
	private LinearLayout wheel_LinearLayout;
	private WheelView year_WheelView;
	private WheelView month_WheelView;
	private WheelView day_WheelView;

	/**
	 * Selected year, month (1 to 12) and day (1 to 31) that confirm returns.
	 */
	private int y;
	private int m = 1;
	private int d = 1;
	private int year;
	private int firstYear;

	private WindowService windowService;

	private int height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_date);
		windowService = new WindowService(this);
		initData();
		initView();
		initWindow();
		initWheel();
		initListener();
	}

	public void confirm(View view){
		Intent in = new Intent();
		in.putExtra("y", y);
		in.putExtra("m", m);
		in.putExtra("d", d);
		// Month and day are zero-padded by add0, so m = 3 and d = 7 end in "-03-07"; a four-digit
		// year passes through unchanged.
		in.putExtra("date", new StringBuilder().append(add0(y)).append("-").append(add0(m)).append("-").append(add0(d)).toString());
		setResult(RESULT_OK, in);
		finish();
	}

	private String add0(int value) {
		// Only 0 to 9 get a leading zero; 10 stays "10", and negative values are left as they are.
		return (value >-1&& value<10)?"0"+value:""+value;
	}

	private void initListener() {
		// Without this copy, y would stay 0 until the year wheel moved.
		y = year;
		year_WheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The year wheel index counts from firstYear, so index 0 is 1964 and index 10 is 1974.
				y = firstYear + newValue;
				showDays(y, m, d);
			}
		});
		month_WheelView.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Wheel indexes are zero-based, so index 0 is January (1) and index 11 is December
				// (12).
				m = newValue + 1;
				showDays(y, m, d);
			}
		});
		day_WheelView.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				d = newValue + 1;
			}
		});
	}

	private void initData() {
		height = windowService.getHeight();
	}

	private void initWheel() {
		Date d =  new Date();
		// Date.getYear counts from 1900 and getMonth from 0, while getDate is already 1-based.
		year = d.getYear() + 1900;
		int date = d.getDate() -1;
		int month = d.getMonth();
		// The field this.d is meant here, because the local d shadows it.
		this.d = date +1;
		m = month + 1;
		firstYear = 1964;
		// The same height / 15 value is passed to all three wheels.
		WheelService.setBinInt(year_WheelView, d.getYear() + 1900, firstYear, year - firstYear, "",height /15);
		WheelService.setBinInt(month_WheelView, 12, 1, month, "",height /15);
		// The day wheel lists the days of the month shown; the year and month wheels list them
		// again when they turn.
		showDays(year, m, this.d);
	}

	/**
	 * Lists the days of this month (1 to 12) on the day wheel and turns it to day, or to the
	 * month's last day when day is past it.
	 */
	private void showDays(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.clear();
		// clear() drops the current time fields so only the given year and month decide the
		// result; Calendar months are 0-based, hence month - 1.
		c.set(year, month - 1, 1);
		int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		// For February of a non-leap year with day 31, last is 28 and the index is min(31, 28) - 1
		// = 27, the wheel's 28th entry.
		WheelService.setBinInt(day_WheelView, last, 1, Math.min(day, last) - 1, "",height /15);
	}

	private void initWindow() {
		// Stretches the root layout to the full window size reported by WindowService.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(windowService.getWidth(), windowService.getHeight());
		linearLayout.setLayoutParams(lp);
	}

	private void initView() {
		linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		wheel_LinearLayout = (LinearLayout) findViewById(R.id.wheel_linearLayout);

		year_WheelView = (WheelView) findViewById(R.id.year_wheel);
		month_WheelView = (WheelView) findViewById(R.id.month_wheel);
		day_WheelView = (WheelView) findViewById(R.id.day_wheel);
	}

	@Override
	public void back(View view){
		finish();
	}

}
