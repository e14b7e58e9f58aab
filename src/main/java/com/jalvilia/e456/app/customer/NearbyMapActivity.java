package com.jalvilia.e456.app.customer;

import android.os.Bundle;

public class NearbyMapActivity extends MyActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearby_map);
	}
}
