/*
 * Lists the customer's favourite cars with their distance, which needs a GPS fix held in
 * NearbyListActivity.gpStatic. FavoritesCarService fetches the data and delivers it through
 * setBin. If no fix is stored yet, setBin keeps the bin, shows a waiting dialog and starts
 * GpsService; its GpsOk or GpsError message on handler stores a fix and calls setBin again with
 * the kept bin. The first bin that arrives with a fix creates the adapter, and later bins are
 * added to it.
 */
package com.jalvilia.e456.app.customer;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.jalvilia.e456.app.customer.adapter.FavoritesCarListAdapter;
import com.jalvilia.e456.app.customer.bin.FavoritesCarBin;
import com.jalvilia.e456.app.customer.bin.GpsBin;
import com.jalvilia.e456.app.customer.service.DialogService;
import com.jalvilia.e456.app.customer.service.FavoritesCarService;
import com.jalvilia.e456.app.customer.service.GpsService;

public class FavoritesCarActivity extends MyActivity {
	private ListView listView;

	private FavoritesCarListAdapter adapter;
	private Dialog dialog;
	private FavoritesCarBin bin;

	private GpsService gpsService;
	private FavoritesCarService service;

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GpsService.GpsOk:
				GpsBin gp = (GpsBin) msg.obj;
				NearbyListActivity.gpStatic = gp;
				setBin(bin);
				gpsService.stop();
				DialogService.closeDialog(dialog);
				break;
			case GpsService.GpsError:
				// An empty GpsBin still makes gpStatic non-null, so the following setBin call
				// builds the list instead of starting GPS again.
				NearbyListActivity.gpStatic =new GpsBin();
				Toast.makeText(FavoritesCarActivity.this, "无法过去距离信息", Toast.LENGTH_LONG).show();
				setBin(bin);
				gpsService.stop();
				DialogService.closeDialog(dialog);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorites_car);
		listView = (ListView) findViewById(R.id.listView);
		service = new FavoritesCarService(this);
		gpsService = new GpsService(this, handler);
		service.getData();
	}

	public void setBin(FavoritesCarBin bin){
		// The bin is kept in a field because the GPS result arrives later on handler, which passes
		// it back in.
		if(NearbyListActivity.gpStatic == null){
			dialog = DialogService.getDialog(this);
			dialog.show();
			this.bin = bin;
			gpsService.start();
		}else{
			if(adapter == null){
				adapter =  new FavoritesCarListAdapter(bin, this, handler, NearbyListActivity.gpStatic);
				listView.setAdapter(adapter);
			}else{
				// Later bins are merged into the one adapter and the list is redrawn.
				adapter.addBin(bin);
				adapter.notifyDataSetChanged();
				listView.invalidate() ;
			}
		}
	}
}
