package com.jalvilia.e456.app.customer;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvilia.e456.app.customer.host.HostedTest;

/** What the car-source and goods tests do as a user: log in from Home, pull lists, pick entries. */
abstract class AreaTest extends HostedTest {

	/** Logs in as the demo account through Home's entry, then opens that entry. */
	void fromHome(String entry) throws Exception {
		app.launch();
		for (int i = 0; i < 2; i++) {
			HomeActivity.class.getMethod(entry, View.class).invoke(app.screen(HomeActivity.class), (View) null);
			app.settle();
			if (i == 0) {
				app.type(R.id.name_editText, "demo");
				app.type(R.id.pwd_editText, "123456");
				app.screen(MainActivity.class).login(null);
				app.settle();
			}
		}
	}

	/** Scrolls a pull-to-refresh list to its top (or end), drags it further down (or up), lets go. */
	void pull(int id, boolean down) {
		app.pull(list(id), down);
	}

	ListView list(int id) {
		return ((PullToRefreshListView) app.view(id)).getRefreshableView();
	}

	/** Whether a pull-to-refresh list still shows its loading indicator. */
	boolean refreshing(int id) {
		return ((PullToRefreshListView) app.view(id)).isRefreshing();
	}

	/** The rows of a pull-to-refresh list. */
	int rows(int id) {
		ListView l = list(id);
		return l.getAdapter() == null ? 0 : l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	/** Row i of a list, headers left out. */
	View row(int id, int i) {
		ListView l = list(id);
		l.setSelection(l.getHeaderViewsCount() + i);
		app.settle();
		return l.getChildAt(l.getHeaderViewsCount() + i - l.getFirstVisiblePosition());
	}

	/** Taps row i of a list. */
	void tap(int id, int i) {
		ListView l = list(id);
		View v = row(id, i);
		l.performItemClick(v, l.getPositionForView(v), l.getItemIdAtPosition(l.getPositionForView(v)));
		app.settle();
	}


	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Picks an entry of the single-choice dialog on screen. */
	void choose(String item) {
		ListView l = ((AlertDialog) app.dialog()).getListView();
		for (int i = 0; i < l.getCount(); i++) {
			if (item.equals(l.getItemAtPosition(i))) {
				l.performItemClick(l.getChildAt(i), i, i);
			}
		}
		app.settle();
	}

	/** Taps an address field and picks a name in the level pop-up it opens. */
	void pickAddress(int field, String name) {
		app.click(field);
		ListView l = app.view(R.id.select_addressdata_listView);
		for (int i = 0; i < l.getCount(); i++) {
			if (name.equals(l.getItemAtPosition(i))) {
				l.getChildAt(i).performClick();
			}
		}
		app.settle();
	}
}
