/*
 * Screen where the customer rates a driver for one order: it reads the record id, driver name and
 * order number from the intent, shows the name and number, and mirrors each of four rating bars
 * into a label as it changes. evaluation packs the four ratings and the comment text with the id
 * into an EvaluationItemBin and hands it to EvaluationDriverService. When the service posts Ok to
 * mHandler, the screen closes. onCreate must build the view lists first, since showData and
 * initListener index into them.
 */
package com.jalvilia.e456.app.customer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalvilia.e456.app.customer.bin.EvaluationItemBin;
import com.jalvilia.e456.app.customer.service.EvaluationDriverService;

import java.util.ArrayList;
import java.util.List;

public class EvaluationDriverActivity extends MyActivity {
	/**
	 * Message code that mHandler answers by closing the activity.
	 */
	public static final int Ok = 11;

	private EditText editText;
	private String driverName;
	private String orderNo;
	private String id;

	private EvaluationDriverService service;

	private List<TextView> textViews;
	private List<RatingBar> ratingBars;

	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Ok:
				finish();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluation_driver);
		initView();
		initData();
		showData();
		initListener();
		initService();
	}

	private void initService() {
		service = new EvaluationDriverService(this, mHandler);
	}

	/**
	 * Ratings are turned into text by appending the float, so 4.5 becomes "4.5" and 4 becomes
	 * "4.0". Bars 0 to 3 supply the manner, efficiency, goods-save and total scores in that order,
	 * matching the EvaluationItemBin constructor arguments.
	 */
	public void evaluation(View view){
		String mannerScore = new StringBuilder().append(ratingBars.get(0).getRating()).toString();
		String efficiencyScore = new StringBuilder().append(ratingBars.get(1).getRating()).toString();
		String goodssaveScore = new StringBuilder().append(ratingBars.get(2).getRating()).toString();
		String totalScore = new StringBuilder().append(ratingBars.get(3).getRating()).toString();
		String commentContent = editText.getText().toString();
		EvaluationItemBin bin = new EvaluationItemBin(id, mannerScore, efficiencyScore, goodssaveScore,
				totalScore, commentContent);
		service.evaluationDriver(bin);
	}

	/**
	 * Bar n writes to text view n + 2 as "(rating):", so a rating of 3.5 on bar 0 shows "(3.5):"
	 * in text view 2; text views 0 and 1 hold the driver name and order number instead.
	 */
	private void initListener() {
		ratingBars.get(0).setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				textViews.get(2).setText("(" + rating+ "):");
			}
		});
		ratingBars.get(1).setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				textViews.get(3).setText("(" + rating+ "):");
			}
		});
		ratingBars.get(2).setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				textViews.get(4).setText("(" + rating+ "):");
			}
		});
		ratingBars.get(3).setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				textViews.get(5).setText("(" + rating+ "):");
			}
		});
	}

	private void showData() {
		textViews.get(0).setText(driverName);
		textViews.get(1).setText(orderNo);
	}

	/**
	 * Any missing extra stays null and is passed on as is.
	 */
	private void initData() {
		Intent in = getIntent(); 
		id = in.getStringExtra("id");
		driverName = in.getStringExtra("driverName");
		orderNo = in.getStringExtra("orderNo");
	}

	/**
	 * The order of the adds fixes the indexes used elsewhere: text views 0 to 5 and rating bars 0
	 * to 3.
	 */
	private void initView() {
		textViews  = new ArrayList<TextView>();
		ratingBars = new ArrayList<RatingBar> ();
		editText = (EditText) findViewById(R.id.editText_1);

		textViews.add((TextView) findViewById(R.id.textView_1));
		textViews.add((TextView) findViewById(R.id.textView_2));
		textViews.add((TextView) findViewById(R.id.textView_3));
		textViews.add((TextView) findViewById(R.id.textView_4));
		textViews.add((TextView) findViewById(R.id.textView_5));
		textViews.add((TextView) findViewById(R.id.textView_6));

		ratingBars.add((RatingBar) findViewById(R.id.ratingBar_1));
		ratingBars.add((RatingBar) findViewById(R.id.ratingBar_2));
		ratingBars.add((RatingBar) findViewById(R.id.ratingBar_3));
		ratingBars.add((RatingBar) findViewById(R.id.ratingBar_4));
	}

}
