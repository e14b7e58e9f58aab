package com.jalvilia.e456.app.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

public class AboutTest extends PersonalBase {

	@Test
	public void bothButtonsOpenAboutWhoseRadiosSwitchTheSections() {
		app.launch();
		app.clickText("操作指南");
		app.screen(AboutActivity.class);
		assertShown(R.id.about_layout1);
		app.click(R.id.about_bt2);
		assertShown(R.id.about_layout2);
		app.click(R.id.about_bt3);
		assertShown(R.id.about_layout3);
		app.click(R.id.about_bt1);
		assertShown(R.id.about_layout1);
		app.clickText("返回");
		assertTrue(app.screen() instanceof HomeActivity);

		openTab(3);
		app.back();
		app.clickText("关于我们");
		app.screen(AboutActivity.class);
	}

	private void assertShown(int layout) {
		for (int id : new int[] { R.id.about_layout1, R.id.about_layout2, R.id.about_layout3 }) {
			assertEquals(id == layout ? View.VISIBLE : View.GONE, app.view(id).getVisibility());
		}
	}
}
