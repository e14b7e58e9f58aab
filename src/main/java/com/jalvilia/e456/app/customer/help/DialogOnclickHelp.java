/*
 * Shows a single-choice AlertDialog and writes the picked item into a TextView. DialogShow stores
 * the items and the target TextView in static fields before building the dialog, because the
 * shared Re_Dialog listener reads them in onClick. A later call replaces them for any dialog still
 * open.
 */
package com.jalvilia.e456.app.customer.help;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

/**
 * dialog点击事件帮助类
 */
public class DialogOnclickHelp {

	private static Re_Dialog rd_dialog = new Re_Dialog(0);
	private static AlertDialog dialog;
	private static TextView textview;
	private static String[] items;
	private static ListView aListView;

	public static void DialogShow(Activity activity, String[] items, String str,
			TextView textview) {
		DialogOnclickHelp.textview = textview;
		DialogOnclickHelp.items = items;
		// The preselected row is rd_dialog's index, which starts at 0.
		dialog = new AlertDialog.Builder(activity).setTitle(str)
				.setSingleChoiceItems(items, rd_dialog.getIndex(), rd_dialog).create();
		aListView = dialog.getListView();
		dialog.show();
	}

	private static class Re_Dialog implements DialogInterface.OnClickListener {

		private int index;

		public Re_Dialog(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		@Override
		public void onClick(DialogInterface dialog, int witch) {
			// witch is the tapped row, an index into the items array set by the last DialogShow
			// call.
			textview.setText(items[witch]);
			dialog.dismiss();
		}

	}
}
