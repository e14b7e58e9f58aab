package com.jalvilia.e456.app.customer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Map helpers: renders a view into a bitmap, as the map popup takes a bitmap.
 */
public class BMapUtil {

	/**
	 * Measures the view at its wanted size, lays it out at that size and draws it into a new
	 * bitmap of the same size.
	 */
	public static Bitmap getBitmapFromView(View view) {
		int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(unspecified, unspecified);
		int width = view.getMeasuredWidth();
		int height = view.getMeasuredHeight();
		view.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
