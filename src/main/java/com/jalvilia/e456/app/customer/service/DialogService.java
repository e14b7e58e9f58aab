/*
 * Builds and dismisses the app's dialogs through static helpers: a retry prompt, a dimmed wait
 * dialog, and a tracked wait dialog that closes itself. showWaitDialog replaces currentDialog and
 * starts closeDialogThread. That thread sleeps 50 seconds and, if the dialog is still up, posts it
 * to closeHandler so the dismissal happens on that handler's looper thread.
 */
package com.jalvilia.e456.app.customer.service;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.jalvilia.e456.app.customer.R;

public class DialogService {

	/**
	 * The one wait dialog tracked by showWaitDialog and closeWaitDialog; showing a new one
	 * dismisses the previous one first.
	 */
	private static Dialog currentDialog;
	public static void getRetry(Context context,DialogInterface.OnClickListener onClickListener){
		// Any exception while building or showing the prompt is swallowed, so the caller continues
		// with no dialog shown.
		try{
		new AlertDialog.Builder(context).setTitle("网络异常")
				.setMessage("是否重试?").setPositiveButton("确定", onClickListener)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
		}catch(Exception e){}
	}
	
	public static Dialog waitD;
	public static Dialog getWaitDialog(Context context,String s){
		Dialog dialog = getDialog(context);
		View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_wait, null);
		dialog.setContentView(inflate);
		return dialog;
	}
	
	public static Dialog getDialog(Context context) {
		Dialog dialog = new Dialog(context, R.style.bg_null);
		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
		// 0.5 darkens the content behind the dialog by half; FLAG_DIM_BEHIND is what makes this
		// amount take effect.
		attributes.dimAmount = 0.5f;
		dialog.getWindow().setAttributes(attributes);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		return dialog;
	}

	public static void closeDialog(Dialog dialog) {
		// Null-safe and acts only on a showing dialog, so calling it twice, or before any dialog
		// exists, does nothing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	public static void  closeDialogThread(final Dialog dialog, Context context) {
		new Thread() {
			public void run() {
				try {
					// 50000 ms is the 50-second timeout; an interrupt skips the close and only
					// prints the trace.
					sleep(50000);
					if (dialog != null && dialog.isShowing()) {
						Message message = closeHandler.obtainMessage();
						message.what = 1;
						message.obj = dialog;
						closeHandler.sendMessage(message);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}


	/*
	 * 显示等待对话框，50秒后自动关闭
	 */
	public static void showWaitDialog(Context context) {
			closeDialog(currentDialog);
			
			currentDialog = getWaitDialog(context, "");
			if (!currentDialog.isShowing())
				currentDialog.show();
			closeDialogThread(currentDialog, context);
	}

	public static void closeWaitDialog() {
		closeDialog(currentDialog);
	}

	/**
	 * Bound to the looper of the thread that first loads DialogService, because it is a static
	 * field built with the no-argument constructor.
	 */
	private static Handler closeHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Dialog dialog = (Dialog) msg.obj;
				closeDialog(dialog);
				break;
			}
		}
	};
	


}
