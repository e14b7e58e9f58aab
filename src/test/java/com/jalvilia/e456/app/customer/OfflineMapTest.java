/*
 * Tests the offline map screen, started directly. It covers the hot and all-city lists, a download
 * that advances on the main looper's clock, pausing with a second tap, finishing, and removing a
 * downloaded city from the downloaded list. The @Before step removes cities 1 to 8 through
 * MKOfflineMap, so the test starts with nothing downloaded. Progress is read from the row label
 * and from getUpdateInfo, and wait() advances looper time so the download's timed steps run.
 */
package com.jalvilia.e456.app.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MKOfflineMap;
import com.jalvilia.e456.app.customer.host.HostedTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Offline maps, a screen the manifest declares and no screen of the app opens. */
public class OfflineMapTest extends HostedTest {

	@Before
	public void noDownloads() {
		for (int city = 1; city <= 8; city++) {
			new MKOfflineMap().remove(city);
		}
	}

	private ListView list(int id) {
		return app.view(id);
	}

	private String progress(int list, int row) {
		return ((TextView) list(list).getChildAt(row).findViewById(R.id.OfflineMapAdapter_size)).getText().toString();
	}

	private void tap(int list, int row) {
		ListView l = list(list);
		// Both the position and the id take the row index.
		l.performItemClick(l.getChildAt(row), row, row);
		app.settle();
	}

	private void wait(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void cityDownloadsPausesResumesAndIsRemoved() {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), OfflineMapActivity.class);
		app.start(start);
		assertEquals(0, list(R.id.OfflineMapFragmentA_listview).getCount());
		app.view(R.id.OfflineMapActivity_bt2).performClick();
		app.settle();
		int hot = R.id.OfflineMapFragmentB_listview2, all = R.id.OfflineMapFragmentB_listview3;
		assertEquals(5, list(hot).getCount());
		assertEquals(8, list(all).getCount());
		assertEquals("北京(--60.0Mb--)",
				((TextView) list(hot).getChildAt(0).findViewById(R.id.OfflineMapAdapter_name)).getText().toString());

		tap(hot, 0);
		// Progress grows 10% every 300 ms, so 900 ms gives 30%, and the city shows the same
		// progress in both lists.
		wait(900);
		assertEquals("30%【正在下载】", progress(hot, 0));
		assertEquals("30%【正在下载】", progress(all, 0));
		// Tapping the same city in the other list pauses it; after 900 ms it still reads 30%, now
		// waiting.
		tap(all, 0);
		wait(900);
		assertEquals("30%【等待下载】", progress(hot, 0));
		tap(hot, 0);
		// A further 2100 ms takes the download from 30% to 100%.
		wait(2100);
		assertEquals("已下载", progress(all, 0));
		// A downloaded city's row is no longer enabled.
		assertFalse(list(hot).getAdapter().isEnabled(0));

		// Fanhui is the screen's back handler, called here with a null view.
		app.screen(OfflineMapActivity.class).Fanhui(null);
		app.settle();
		app.start(start);
		ListView done = list(R.id.OfflineMapFragmentA_listview);
		assertEquals("北京", ((TextView) done.getChildAt(0).findViewById(R.id.OfflineMapAdapter_name)).getText().toString());
		done.getChildAt(0).performLongClick();
		app.settle();
		app.dialog().findViewById(R.id.OfflinemaplistItemDialog_delete).performClick();
		app.settle();
		assertEquals(0, done.getCount());
		// Deleting also clears the update info stored for city 1.
		assertNull(new MKOfflineMap().getUpdateInfo(1));

		// Leaving the screen stops the download it runs; back there, a tap goes on with it.
		app.view(R.id.OfflineMapActivity_bt2).performClick();
		app.settle();
		tap(hot, 1);
		wait(600);
		app.screen(OfflineMapActivity.class).Fanhui(null);
		app.settle();
		wait(900);
		// City 2 reached 20% in 600 ms; the 900 ms spent off the screen add nothing.
		assertEquals(20, new MKOfflineMap().getUpdateInfo(2).ratio);
		app.start(start);
		app.view(R.id.OfflineMapActivity_bt2).performClick();
		app.settle();
		assertEquals("20%", progress(hot, 1));
		tap(hot, 1);
		wait(300);
		// The tap resumes from 20% and reaches 30% after 300 ms.
		assertEquals("30%【正在下载】", progress(hot, 1));
	}
}
