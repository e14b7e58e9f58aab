/*
 * Checks the update check, at launch and from the personal centre, against the version the backend
 * reports.
 */
package com.jalvilia.e456.app.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;

public class VersionTest extends PersonalBase {

	@Test
	public void aNewVersionOnStartOpensItsDownload() {
		backend.call("standin/version", "version", "1.1", "url", "download.shipper.example/customer-1.1.apk");
		app.launch();
		AlertDialog offer = (AlertDialog) app.dialog();
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.settle();
		assertTrue(app.top() instanceof BrowserActivity);
		assertEquals("http://download.shipper.example/customer-1.1.apk", app.top().getIntent().getStringExtra("url"));
		assertEquals("下载新版本", app.text(R.id.title_textView));
	}

	@Test
	public void theSameVersionIsSaidInThePersonalCentre() {
		app.launch();
		assertNull(app.dialog());
		// While logged out, tab 3 puts the login screen on top; back closes it and leaves the
		// personal centre.
		openTab(3);
		app.back();
		app.clickText("检查更新");
		assertNull(app.dialog());
		assertEquals("没有新版本", app.toast());
	}
}
