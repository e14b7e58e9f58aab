/*
 * Shows a driver's evaluation summary and comment list for the extension number passed in the
 * "ext" intent extra. onCreate reads the extra, builds DriverEvaluationService with mHandler and
 * asks it for data. The result arrives as a GetData message carrying an EvaluationBin, which
 * handlerBin spreads over two text views, four rating bars and a list adapter. When no extension
 * number is given, only a toast is shown and nothing is requested.
 */
package com.jalvilia.e456.app.customer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvilia.e456.app.customer.adapter.EvaluationListAdapter;
import com.jalvilia.e456.app.customer.bin.EvaluationBin;
import com.jalvilia.e456.app.customer.bin.EvaluationItemBin;
import com.jalvilia.e456.app.customer.help.DataHelp;
import com.jalvilia.e456.app.customer.help.IsNull;
import com.jalvilia.e456.app.customer.service.DriverEvaluationService;

import java.util.ArrayList;
import java.util.List;

public class DriverEvaluationActivity extends MyActivity {
	public static final int GetData = 11;

	private ListView listView;

	private EvaluationListAdapter adapter;

	private String ext;

	private List<RatingBar> ratingBars;
	private List<TextView> textViews;

	private DriverEvaluationService service;

	/**
	 * Only GetData is handled; msg.obj must then be an EvaluationBin or null, or the cast fails.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GetData:
				EvaluationBin bin = (EvaluationBin) msg.obj;
				handlerBin(bin);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_evaluation);
		initData();
		initService();
		getData();
		// Views are looked up after the request is sent; handlerBin indexes the lists built here,
		// so it relies on initView having already filled them.
		initView();
	}

	private void getData() {
		if(!IsNull.isNull(ext)){
			service.getData(ext);
		}else{
			Toast.makeText(this, "没有司机分机号,无法获取数据.", Toast.LENGTH_LONG).show();
		}
	}

	private void initService() {
		service = new DriverEvaluationService(this, mHandler);
	}

	/**
	 * A null bin leaves the screen as it is. Text view 0 gets the driver name and 1 the extension
	 * number; rating bars 0 to 3 get the manner, efficiency, goods-save and total scores, each
	 * converted by DataHelp.getFloat.
	 */
	private void handlerBin(EvaluationBin bin) {
		if(bin != null){
			textViews.get(0).setText(bin.getDriverName());
			textViews.get(1).setText(bin.getExtNum());
			ratingBars.get(0).setRating(DataHelp.getFloat(bin.getTotalMannerScore()));
			ratingBars.get(1).setRating(DataHelp.getFloat(bin.getTotalEfficScore()));
			ratingBars.get(2).setRating(DataHelp.getFloat(bin.getTotalGoodsSaveScore()));
			ratingBars.get(3).setRating(DataHelp.getFloat(bin.getTotalScore()));
			setListView(bin.getPageList());
		}
	}

	/**
	 * Each call replaces the adapter with a new one; a null list leaves the current adapter in
	 * place.
	 */
	private void setListView(List<EvaluationItemBin> list) {
		if(list != null){
			adapter = new EvaluationListAdapter(list, this, null);
			listView.setAdapter(adapter);
		}
	}

	private void initData() {
		ext = getIntent().getStringExtra("ext");
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.listView);

		textViews  = new ArrayList<TextView>();
		textViews.add((TextView) findViewById(R.id.textView_1));
		textViews.add((TextView) findViewById(R.id.textView_2));

		ratingBars = new ArrayList<RatingBar>();
		ratingBars.add((RatingBar) findViewById(R.id.ratingBar_1));
		ratingBars.add((RatingBar) findViewById(R.id.ratingBar_2));
		ratingBars.add((RatingBar) findViewById(R.id.ratingBar_3));
		ratingBars.add((RatingBar) findViewById(R.id.ratingBar_4));

	}

}
