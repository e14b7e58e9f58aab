/*
 * Checks the address book (AddressActivity) and the address form (AddressNewActivity) as the
 * personal centre opens them, for both loading and unloading addresses. Tests seed or read
 * addresses through backend actions with call and rows, drive the list and the form, and compare
 * the shown rows with the saved server records. Region fields in those records are stored as
 * code=name pairs, such as "32=江苏省".
 */
package com.jalvilia.e456.app.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The address book and the address form (jobs 1 and 2). */
public class AddressTest extends OrdersTestBase {

	/** The address list as the personal centre opens it: editing, not picking. */
	private void openFromPersonalCentre(boolean send) {
		// A send flag of true picks the loading-address intent and false picks the unloading one.
		// The isChang extra then puts the list into editing mode.
		Intent in = send ? AddressActivity.getStartAddress(RuntimeEnvironment.getApplication())
				: AddressActivity.getEndAddress(RuntimeEnvironment.getApplication());
		in.putExtra("isChang", true);
		app.start(in);
	}

	@Test
	public void morePagesAndTheDefaultMovesWhileMoreIsOffered() {
		// Seeds ten type-B send addresses whose phones run 13800001001 to 13800001009, with i=10
		// giving 13800001000 through i % 10. Together with the one already seeded, the server then
		// holds eleven.
		for (int i = 1; i <= 10; i++) {
			call("sAddress/aUpdate.action", "s.province", "33", "s.city", "3301", "s.area", "330102", "s.street",
					"33010201", "s.address", "仓库" + i + "号", "s.zipCode", "310002", "s.harvestName", "仓管" + i,
					"s.phone", "1380000100" + (i % 10), "s.type", "B");
		}
		login();
		openFromPersonalCentre(true);
		assertEquals("装货地址", app.text(R.id.title_textView));
		// The first page shows newest first, and row 10 holds the button that loads more.
		assertEquals(11, list().getCount());
		assertEquals("浙江省杭州市上城区湖滨街道仓库10号", text(row(0), R.id.address_textView));

		// The seeded default is on page 2; making the newest one the default moves it.
		row(0).findViewById(R.id.checkBox).performClick();
		app.settle();
		// The server now returns two defaults, with the newly ticked 仓库10号 first.
		JsonArray defaults = call("sAddress/aGetDefaultAddress").getAsJsonArray("object");
		assertEquals(2, defaults.size());
		assertEquals("仓库10号", defaults.get(0).getAsJsonObject().get("address").getAsString());

		View more = row(10).findViewById(R.id.button1);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		app.settle();
		// After loading more, row 10 shows the older seeded address, unticked, while row 0 keeps
		// the default tick.
		assertEquals(11, list().getCount());
		assertEquals("浙江省杭州市西湖区北山街道曙光路12号", text(row(10), R.id.address_textView));
		assertFalse(((CheckBox) row(10).findViewById(R.id.checkBox)).isChecked());
		assertTrue(((CheckBox) row(0).findViewById(R.id.checkBox)).isChecked());
	}

	@Test
	public void editAndDeleteFromThePersonalCentre() {
		login();
		openFromPersonalCentre(false);
		assertEquals("卸货地址", app.text(R.id.title_textView));
		// Tapping a row opens the form in edit mode, with the button labelled 修改 and the saved
		// street already filled in.
		tap("王五");
		assertTrue(app.top() instanceof AddressNewActivity);
		assertEquals("修改", app.text(R.id.button));
		assertEquals("平江街道", app.text(R.id.textView_4));
		app.type(R.id.editText_1, "王小五");
		tap("修改");
		assertEquals("成功", app.toast());
		assertEquals("王小五", text(row(0), R.id.name_textView));
		JsonObject saved = rows("sAddress/aList.action", "type", "receive", "page", "1").get(0).getAsJsonObject();
		assertEquals("王小五", saved.get("harvestName").getAsString());
		// The street is saved as code=name and the address keeps type "C".
		assertEquals("32050801=平江街道", saved.get("street").getAsString());
		assertEquals("C", saved.get("type").getAsString());

		row(0).findViewById(R.id.delete_imageButton).performClick();
		((AlertDialog) app.dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		app.settle();
		assertEquals("删除成功", app.toast());
		assertEquals(0, list().getCount());
		// The deletion reaches the server too, leaving no receive addresses on page 1.
		assertEquals(0, rows("sAddress/aList.action", "type", "receive", "page", "1").size());
	}

	@Test
	public void newAddressIsPickedInCascadeAndChecked() {
		login();
		openFromPersonalCentre(false);
		tap("新增地址");
		assertTrue(((android.widget.RadioButton) app.view(R.id.radioButton_2)).isChecked());
		tap("保存");
		// On an empty form the province is the first field checked.
		assertEquals("请选择省", app.toast());

		app.click(R.id.textView_1);
		tap("江苏省");
		assertEquals("江苏省", app.text(R.id.textView_1));
		// Picking again opens the provinces at once.
		app.click(R.id.textView_1);
		assertTrue(app.top() instanceof SelectDataActivity);
		app.back();
		app.click(R.id.textView_2);
		tap("苏州市");
		app.click(R.id.textView_3);
		tap("姑苏区");
		app.click(R.id.textView_4);
		tap("平江街道");
		app.type(R.id.editText_1, "钱七");
		app.type(R.id.editText_2, "13600000007");
		tap("保存");
		// With region, name and phone filled, the zip code is the next field that is checked.
		assertEquals("请输入邮编", app.toast());
		app.type(R.id.editText_3, "215000");
		app.type(R.id.editText_4, "干将路1号");
		tap("保存");

		// A successful save returns to the list, where the new address is the first row.
		assertTrue(app.top() instanceof AddressActivity);
		assertEquals("江苏省苏州市姑苏区平江街道干将路1号", text(row(0), R.id.address_textView));
		JsonObject saved = rows("sAddress/aList.action", "type", "receive", "page", "1").get(0).getAsJsonObject();
		assertEquals("32=江苏省", saved.get("province").getAsString());
		assertEquals("320508=姑苏区", saved.get("area").getAsString());
		assertEquals("A", saved.get("type").getAsString());
	}
}
