package com.jalvilia.e456.app.customer.view.pulldown;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Builds the pull-down-to-refresh list that the list screens add to their layouts.
 */
public class PulldownService {

	/**
	 * A new PullDownView that fills the layout it is added to.
	 */
	public PullDownView getPullDownView(Context context) {
		PullDownView pullDownView = new PullDownView(context);
		pullDownView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return pullDownView;
	}

	/**
	 * The list inside pullDownView, ready for an adapter.
	 */
	public ScrollOverListView getListView(PullDownView pullDownView, Context context) {
		return pullDownView.getListView();
	}
}
