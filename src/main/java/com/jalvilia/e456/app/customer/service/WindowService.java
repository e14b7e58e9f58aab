/*
 * Caches the default display's size in pixels at construction and builds LinearLayout parameters
 * scaled from it.
 */
package com.jalvilia.e456.app.customer.service;

import android.app.Activity;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class WindowService {
	private int height;
	private int width;

	public WindowService(Activity activity) {
		Display d = activity.getWindowManager().getDefaultDisplay();
		this.height = d.getHeight();
		this.width = d.getWidth();
	}

	public int getHeight() {
		return this.height;
	}

	public int getWidth() {
		return this.width;
	}

	/**
	 * Width is an integer multiple and height a fraction: on a 480x800 display, (1, 0.25) yields
	 * 480 by 200 pixels.
	 */
	public ViewGroup.LayoutParams getLayoutParams(int width, double height) {
		int tempWidth = this.width * width;
		int tempHeight = (int) (this.height*height);
		return new LinearLayout.LayoutParams(tempWidth, tempHeight);
	}

}
