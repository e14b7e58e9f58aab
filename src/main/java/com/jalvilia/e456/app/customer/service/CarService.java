/*
 * Fetches vehicles for a map view in the background and hands a parsed list back to the caller's
 * handler. Each getCar, getRuntureCar or getRutureCar overload swaps in a fresh wait dialog and
 * starts a worker thread. GetGpsCarThread calls httpService.findMapCar and GetRuntureGpsCarThread
 * calls httpService.findRutureMapCar. Both workers post the raw reply with id GetDataGps to
 * gpsHandler, so handlerGpsData runs on that handler's looper thread, builds CarBin objects and
 * sends them to mHandler with id 15. The wait dialog field is shared by all calls, so a new
 * request dismisses the dialog of the one before.
 */
package com.jalvilia.e456.app.customer.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalvilia.e456.app.customer.R;
import com.jalvilia.e456.app.customer.bin.CarBin;
import com.jalvilia.e456.app.customer.bin.FindCarBin;
import com.jalvilia.e456.app.customer.bin.GpsBin;
import com.jalvilia.e456.app.customer.help.IsNull;
import com.jalvilia.e456.app.customer.help.JsonHelp;
import com.jalvilia.e456.app.customer.help.MessageHelp;
import com.jalvilia.e456.app.customer.help.MyLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CarService extends MyService {

	private Context context;

	public CarService(Context context, Handler mHandler) {
		super(context);
		this.context = context;
		this.mHandler = mHandler;
	}

	private Handler mHandler;
	/**
	 * Internal id for worker replies to gpsHandler; the list sent on to mHandler uses 15, not this
	 * value.
	 */
	protected static final int GetDataGps = 11;

	public void getCar(double lat, double longi, double zoom) {
		// The previous dialog is closed first because d is overwritten on the next line, so
		// repeated searches do not leave an earlier spinner on screen.
		DialogService.closeDialog(d);
		d = DialogService.getWaitDialog(context, "");
		d.show();
		new GetGpsCarThread(lat, longi, zoom).start();
	}

	public void getCar(FindCarBin bin) {
		DialogService.closeDialog(d);
		d = DialogService.getWaitDialog(context, "");
		d.show();
		new GetGpsCarThread(bin).start();
	}

	/**
	 * The two GpsBin points, zoom level and lat/lng are packed into one FindCarBin inside the
	 * thread constructor.
	 */
	public void getCar(GpsBin ltGb, GpsBin rbGb, float zoomLevel, double lat,
			double lng) {
		DialogService.closeDialog(d);
		d = DialogService.getWaitDialog(context, "");
		d.show();
		new GetGpsCarThread(ltGb, rbGb, zoomLevel, lat, lng).start();
	}

	/**
	 * Same flow as getCar, but the worker queries httpService.findRutureMapCar; the reply still
	 * goes through handlerGpsData, so both searches produce the same id-15 list.
	 */
	public void getRuntureCar(double lat, double longi, double zoom) {
		DialogService.closeDialog(d);
		d = DialogService.getWaitDialog(context, "");
		d.show();
		new GetRuntureGpsCarThread(lat, longi, zoom).start();
	}

	public void getRutureCar(FindCarBin bin) {
		DialogService.closeDialog(d);
		d = DialogService.getWaitDialog(context, "");
		d.show();
		new GetRuntureGpsCarThread(bin).start();
	}

	public void getRuntureCar(GpsBin ltGb, GpsBin rbGb, float zoomLevel,
			double lat, double lng) {
		DialogService.closeDialog(d);
		d = DialogService.getWaitDialog(context, "");
		d.show();
		new GetRuntureGpsCarThread(ltGb, rbGb, zoomLevel, lat, lng).start();
	}

	/**
	 * Created during construction with the no-argument Handler constructor, so it is bound to the
	 * constructing thread's looper; building the service on the UI thread is what lets
	 * handlerGpsData touch the dialog and show toasts.
	 */
	private Handler gpsHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GetDataGps:
				String s = (String) msg.obj;
				handlerGpsData(s);
				break;
			}
		}
	};

	private void handlerGpsData(String s) {
		// An empty reply is treated as no network: the dialog is closed and a toast shown, with no
		// retry and nothing sent to mHandler.
		if (IsNull.isNull(s)) {
			DialogService.closeDialog(d);
			Toast.makeText(context, R.string.noWifi, Toast.LENGTH_LONG).show();
		} else {
			JSONObject jo = JsonHelp.newJson(s);
			int code = JsonHelp.getInt(jo, "code");
			JSONObject jo2 = JsonHelp.getJson(jo, "object");
			// Only code 0 yields a list; any other code passes the whole reply to
			// httpService.isError.
			if (code == 0) {
				List<JSONObject> jos=JsonHelp.getList(jo2,"params");
				List<CarBin> cars=new ArrayList<CarBin>();
				// Each params entry is converted on its own: the gpsPosition JSON becomes the
				// CarBin via Gson, then the driver and car fields are copied onto it.
				for (JSONObject j : jos) {
					// The try wraps a single entry, so a failing entry is logged and skipped; with
					// three entries where the second throws, the list sent holds the other two.
					try {
						CarBin cb=gson.fromJson(JsonHelp.getString(j, "gpsPosition"), CarBin.class);
						
						JSONObject jo_s=JsonHelp.getJson(j, "driver");
						
						String driverName=JsonHelp.getString(jo_s, "driverName");
						String extNum=JsonHelp.getString(jo_s, "extNum");
						
						String carStatic=JsonHelp.getString(j, "carStatic");
						String carTypes=JsonHelp.getString(j, "carType");
						String carDescription=JsonHelp.getString(j, "carDescription");
						String carLength=JsonHelp.getString(j, "carLength");
						
						
						String id=JsonHelp.getString(j, "id");
						
						cb.setCarStatic(carStatic);
						cb.setCarTypes(carTypes);
						cb.setCarDescription(carDescription);
						cb.setCarLength(carLength);
						cb.setDriverName(driverName);
						cb.setExtNum(extNum);
						cb.setId(id);
						
						cars.add(cb);
					} catch (Exception e) {
						MyLog.log("转换地图车辆异常："+j.toString(), e);
					}
					
					
				}
				// When params yields no entries, a message carrying an empty list is still sent.
				Message msg = MessageHelp.getBin(cars, 15);
				mHandler.sendMessage(msg);
			} else {
				httpService.isError(context, s);
			}
			// Closed after both code branches, so the spinner stays up while the list is built and
			// sent.
			DialogService.closeDialog(d);
		}
	}

	/**
	 * Holds the query as a FindCarBin; two constructors build one from coordinates, the third
	 * takes a prepared one.
	 */
	class GetGpsCarThread extends Thread {

		private FindCarBin findCarBin;

		public GetGpsCarThread(double lat, double longi, double zoom) {
			this.findCarBin = new FindCarBin(lat, longi, zoom);
		}

		public GetGpsCarThread(GpsBin ltGb, GpsBin rbGb, float zoom,
				double lat, double lng) {
			this.findCarBin = new FindCarBin(ltGb, rbGb, zoom, lat, lng);
		}

		public GetGpsCarThread(FindCarBin findCarBin) {
			this.findCarBin = findCarBin;
		}

		/**
		 * The HTTP call runs off the UI thread and only the string is posted, so parsing waits for
		 * gpsHandler. super.run() does nothing here because no Runnable target was given.
		 */
		public void run() {
			String s = httpService.findMapCar(findCarBin);
			Message msg = MessageHelp.getBin(s, GetDataGps);
			gpsHandler.sendMessage(msg);
			super.run();
		}
	}

	/**
	 * Differs from GetGpsCarThread only in the httpService method it calls; its replies share id
	 * GetDataGps and gpsHandler.
	 */
	class GetRuntureGpsCarThread extends Thread {

		private FindCarBin findCarBin;

		public GetRuntureGpsCarThread(double lat, double longi, double zoom) {
			this.findCarBin = new FindCarBin(lat, longi, zoom);
		}

		public GetRuntureGpsCarThread(GpsBin ltGb, GpsBin rbGb, float zoom,
				double lat, double lng) {
			this.findCarBin = new FindCarBin(ltGb, rbGb, zoom, lat, lng);
		}

		public GetRuntureGpsCarThread(FindCarBin findCarBin) {
			this.findCarBin = findCarBin;
		}

		public void run() {
			String s = httpService.findRutureMapCar(findCarBin);
			Message msg = MessageHelp.getBin(s, GetDataGps);
			gpsHandler.sendMessage(msg);
			super.run();
		}
	}

}
