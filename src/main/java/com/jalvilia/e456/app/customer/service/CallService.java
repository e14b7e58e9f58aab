/*
 * Opens the dialer with the given number filled in, or shows a long toast when IsNull.isNull
 * rejects the number.
 */
package com.jalvilia.e456.app.customer.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.jalvilia.e456.app.customer.help.IsNull;

public class CallService {
	public static void call(String call, final Context context){
		if(IsNull.isNull(call)){
			Toast.makeText(context, "号码不能为空", Toast.LENGTH_LONG).show();
		}else{
			Uri uri = Uri.parse("tel:" + call);
			// ACTION_DIAL only fills in the number; the user still places the call.
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			context.startActivity(intent);
		}
	}
}
