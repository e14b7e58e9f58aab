package com.jalvilia.e456.app.customer;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.baidu.mapapi.map.MapView;

/**
 * The map view of LocationOverlayDemo (layout activity_locationoverlay, id bmapView). It keeps
 * the activity's handler (messages 15 cars, 16 open car, 17 reload); the reloads themselves come
 * from the activity's touch listener and zoom buttons, so the view sends nothing on its own.
 */
public class MyLocationMapView extends MapView {

	private Handler handler;

	public MyLocationMapView(Context context) {
		super(context);
	}

	public MyLocationMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}
}
