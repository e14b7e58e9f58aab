package com.jalvilia.e456.app.customer.service;

import android.content.Context;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jalvilia.e456.app.customer.bin.GpsBin;
import com.jalvilia.e456.app.customer.help.MessageHelp;

/**
 * One-shot location for the lists: start() asks the location client for a fix and the first
 * answer goes to the handler, what 11111 with a GpsBin on a fix, what 11112 when the client found
 * no position. The client is stopped after that answer; stop() may be called at any time.
 */
public class GpsService {

	public static final int GpsOk = 11111;
	public static final int GpsError = 11112;

	private final Handler handler;
	private final LocationClient client;

	public GpsService(Context context, Handler handler) {
		this.handler = handler;
		client = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		client.setLocOption(option);
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				client.stop();
				int type = location.getLocType();
				if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation) {
					GpsBin gb = new GpsBin(location.getLatitude(), location.getLongitude());
					GpsService.this.handler.sendMessage(MessageHelp.getBin(gb, GpsOk));
				} else {
					GpsService.this.handler.sendEmptyMessage(GpsError);
				}
			}

			@Override
			public void onReceivePoi(BDLocation poiLocation) {
			}
		});
	}

	public void start() {
		client.start();
	}

	public void stop() {
		client.stop();
	}
}
