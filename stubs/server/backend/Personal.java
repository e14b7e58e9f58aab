/*
 * Part of the backend stand-in (see Backend): the customer's profile and the notices the server
 * holds for an account; notice_aList lists the system ones (XT). Every notice is also pushed, as a
 * server would, to the alias = loginId through the push client stand-in
 * (cn.jpush.android.api.JPushInterface) when the app runs in the same process.
 * Own call: standin/notice loginId=… title=… message=… (a system notice, type XT).
 */
package backend;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Personal {
	private static final String[] FIELDS = { "customerName", "scale", "industry", "company", "sex", "age",
			"cardNo", "email", "qq", "birthday", "mobile", "introduction" };
	private static final int PAGE_SIZE = 20;
	/** The notices, newest first, each with the loginId it belongs to. */
	private final List<JsonObject> notices = new ArrayList<JsonObject>();

	Personal(final Backend b) {
		b.on("customer/customer_aInfo.action", r -> {
			Accounts.Account a = r.account();
			JsonObject o = a.profile.deepCopy();
			o.addProperty("inquirySize", b.orders.inquiryCount(a.loginId));
			o.addProperty("favoritesSize", b.cars.favoritesCount(a.loginId));
			o.addProperty("orderSize", b.orders.orderCount(a.loginId));
			JsonObject account = new JsonObject();
			account.addProperty("username", a.username);
			account.addProperty("password", a.password);
			o.add("userAccount", account);
			return Backend.ok(o);
		});
		b.on("customer/customer_aModify.action", r -> {
			Accounts.Account a = r.account();
			for (String f : FIELDS) {
				if (r.p.containsKey("customer." + f)) {
					a.profile.addProperty(f, r.get("customer." + f));
				}
			}
			if (!r.get("customer.mobile").isEmpty()) {
				a.mobile = r.get("customer.mobile");
			}
			return Backend.ok((JsonElement) null);
		});
		b.on("notice/notice_aList.action", r -> {
			String loginId = r.account().loginId;
			List<JsonObject> mine = new ArrayList<JsonObject>();
			synchronized (this) {
				for (JsonObject n : notices) {
					// The list holds the system notices; the business ones (XJ, DD) reach the phone by push.
					if (n.get("loginId").getAsString().equals(loginId) && "XT".equals(n.get("type").getAsString())) {
						mine.add(n);
					}
				}
			}
			int total = Math.max(1, (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE);
			int page = Math.min(Math.max(1, r.getInt("page", 1)), total);
			JsonArray list = new JsonArray();
			for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
				JsonObject n = mine.get(i).deepCopy();
				n.remove("loginId");
				list.add(n);
			}
			JsonObject pg = new JsonObject();
			pg.addProperty("currentPage", page);
			pg.addProperty("totalPage", total);
			JsonObject o = new JsonObject();
			o.add("page", pg);
			o.add("pageList", list);
			return Backend.ok(o);
		});

		// The stand-in's own call: the operator sends a system notice to an account.
		b.on("standin/notice", r -> {
			if (b.accounts.byLoginId(r.get("loginId")) == null) {
				throw Backend.refuse("no account " + r.get("loginId"));
			}
			notice(r.get("loginId"), "XT", r.get("title"), r.get("message"), "");
			return Backend.ok((JsonElement) null);
		});
	}

	/** Adds a notice for an account: type XT (system), XJ (inquiry) or DD (order). */
	public void notice(String loginId, String type, String title, String message, String referId) {
		JsonObject n = new JsonObject();
		n.addProperty("loginId", loginId);
		n.addProperty("type", type);
		n.addProperty("title", title);
		n.addProperty("message", message);
		n.addProperty("referId", referId);
		n.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		synchronized (this) {
			notices.add(0, n);
		}
		JsonObject extras = new JsonObject();
		extras.addProperty("type", type);
		extras.addProperty("referId", referId);
		try {
			JPushInterface.deliver(loginId, title, message, extras.toString());
		} catch (LinkageError e) {
			// Run alone, without the app in the process: there is no push client to reach.
		}
	}
}
