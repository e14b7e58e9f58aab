package com.jalvilia.e456.app.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvilia.e456.app.customer.host.HostedTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Screens the manifest declares and no screen of the app opens: started as Android would. */
public class UnstartedScreensTest extends HostedTest {

	private void start(Class<?> screen) {
		app.start(new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	/** Taps every button of a screen, as a user trying them all would. */
	private static void tapAll(View v) {
		if (v.hasOnClickListeners()) {
			v.performClick();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				tapAll(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	@Test
	public void carFindClearsItsFilterAndGoesBack() {
		start(RuntureCarFindActivity.class);
		app.type(R.id.editText_1, "浙A10137");
		((TextView) app.view(R.id.textView_2)).setText("9.6米");
		tapAll(app.top().getWindow().getDecorView());
		assertEquals("", ((TextView) app.view(R.id.editText_1)).getText().toString());
		assertEquals("所有", ((TextView) app.view(R.id.textView_2)).getText().toString());
		app.settle();
		assertNull(app.top());
	}

	@Test
	public void nearbyMapOpensAndGoesBack() {
		start(NearbyMapActivity.class);
		tapAll(app.top().getWindow().getDecorView());
		app.settle();
		assertNull(app.top());
	}
}
