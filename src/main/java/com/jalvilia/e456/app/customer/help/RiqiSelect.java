package com.jalvilia.e456.app.customer.help;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.jalvilia.e456.app.customer.R;

/**
 * 日期选择: a dialog with a date picker that writes the chosen date into a button as
 * "yyyy-MM-dd".
 */
public class RiqiSelect {

	/**
	 * Shows the date dialog under title; "确定" puts the picked date on button, "取消" leaves it.
	 */
	public static void showriqi(Activity activity, final Button button, String title) {
		View view = activity.getLayoutInflater().inflate(R.layout.datetime, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// getMonth() counts from 0.
						button.setText(datePicker.getYear() + "-" + add0(datePicker.getMonth() + 1) + "-"
								+ add0(datePicker.getDayOfMonth()));
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	private static String add0(int value) {
		return value < 10 ? "0" + value : "" + value;
	}
}
