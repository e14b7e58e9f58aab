/*
 * Sets up a vehicle search filter screen and lets its fields be reset. On creation it inflates the
 * layout, collects three edit fields, six text views and two layouts in id order, and builds two
 * option lists that each start with the shared "所有" label. empty() writes that label into every
 * text view and clears every edit field.
 */
package com.jalvilia.e456.app.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/***
 * 找车
 *
 */
public class RuntureCarFindActivity extends MyActivity
{
	private List<EditText> editTexts;
	private List<TextView> textViews;
	private List<LinearLayout> linearLayouts;
	private List<String> addPygidiums;
	private List<String> atents;
	/**
	 * The label that starts both option lists and that empty() writes into every text view, so a
	 * reset text view shows the first option's text.
	 */
	private final String all = "所有";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_runturecarfind);
		initview();
	}

	/**
	 * Must run after setContentView, because findViewById only finds views in the inflated layout;
	 * each list keeps id order, so index 0 is editText_1 or textView_1.
	 */
	private void initview()
	{
		editTexts = new ArrayList<>();
		editTexts.add((EditText) findViewById(R.id.editText_1));
		editTexts.add((EditText) findViewById(R.id.editText_2));
		editTexts.add((EditText) findViewById(R.id.editText_3));
		
		textViews = new ArrayList<>();
		textViews.add((TextView) findViewById(R.id.textView_1));
		textViews.add((TextView) findViewById(R.id.textView_2));
		textViews.add((TextView) findViewById(R.id.textView_3));
		textViews.add((TextView) findViewById(R.id.textView_4));
		textViews.add((TextView) findViewById(R.id.textView_5));
		textViews.add((TextView) findViewById(R.id.textView_6));
		
		addPygidiums = new ArrayList<>();
		addPygidiums.add(all);
		addPygidiums.add("不带尾板");
		addPygidiums.add("带尾板");
		
		atents = new ArrayList<>();
		atents.add(all);
		atents.add("不开棚");
		atents.add("开棚");
		
		linearLayouts = new ArrayList<>();
		linearLayouts.add((LinearLayout) findViewById(R.id.linearLayout_1));
		linearLayouts.add((LinearLayout) findViewById(R.id.linearLayout_2));
		
	}
	
	/**
	 * Has the public void (View) signature that a layout onClick attribute needs; it resets the
	 * text views first, then the edit fields.
	 */
	public void empty(View view)
	{
		for(TextView textView:textViews)
		{
			textView.setText(all);
		}
		for(EditText editText:editTexts)
		{
			editText.setText("");
		}
	}
	
	@Override
	public void back(View v) {
		// Closes the screen without calling setResult.
		this.finish();
	}
}
