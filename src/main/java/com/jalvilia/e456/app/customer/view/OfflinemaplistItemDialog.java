package com.jalvilia.e456.app.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.jalvilia.e456.app.customer.R;

/**
 * Small pop-up over a long-pressed offline map row with a single "delete" button, which is
 * reported to the IDialogOnclickInterface.
 */
public class OfflinemaplistItemDialog extends Dialog {

	/**
	 * Told when the delete button is tapped.
	 */
	public interface IDialogOnclickInterface {
		void Onclick();
	}

	private IDialogOnclickInterface dialogOnclickInterface;

	public OfflinemaplistItemDialog(Context context, int theme) {
		super(context, theme);
	}

	public void setIDialogOnclickInterface(IDialogOnclickInterface dialogOnclickInterface) {
		this.dialogOnclickInterface = dialogOnclickInterface;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dialog);
		findViewById(R.id.OfflinemaplistItemDialog_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogOnclickInterface.Onclick();
			}
		});
	}
}
