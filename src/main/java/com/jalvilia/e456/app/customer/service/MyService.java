/*
 * Base holding each service's wait dialog, a Gson parser and an HttpService built from the given
 * context.
 */
package com.jalvilia.e456.app.customer.service;

import android.app.Dialog;
import android.content.Context;

import com.google.gson.Gson;

public class MyService {
	protected Dialog waitDialog;
	protected Dialog d;
	protected Gson gson = new Gson();
	protected HttpService httpService;

	public MyService(Context context) {
		httpService = new HttpService(context);
	}
}
