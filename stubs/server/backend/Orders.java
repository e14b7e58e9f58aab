/*
 * Part of the backend stand-in (see Backend): inquiries, orders, payment, balance and comments.
 * Its own calls, for the driver's side that no screen of this app has:
 *   standin/inquiryReply inquiryId=… price=… [description=…]  the driver answers an inquiry;
 *   standin/orderMove orderId=…  the order moves on: A (waiting to load) > B (loaded) > Y (signed).
 * Both leave a notice for the customer (Personal.notice, types XJ and DD).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Registers handlers on the shared Backend for inquiries, orders, balance payment and driver
 * comments, keeping each in an in-memory list whose rows carry the customer's loginId, so the list
 * and detail actions filter by the caller's token and strip that key before answering. A new
 * inquiry makes one row per non-empty id in driverIds, with its start and end points built from
 * the account's saved addresses through Addresses.byId and names. A new order takes its addresses
 * from startId and endId when either is given, and otherwise from the order.start and order.end
 * fields. It subtracts its price from the account balance when the payment method id equals the
 * second seeded payment method. Lists reuse Addresses.page at ten rows a page, and comment
 * averages are formatted to one decimal.
 */
public class Orders {
	private final Backend b;
	/** Newest first; inquiries and orders keep their customer under "loginId". */
	private final List<JsonObject> inquiries = new ArrayList<JsonObject>();
	private final List<JsonObject> orders = new ArrayList<JsonObject>();
	/** Comments on drivers, newest first, each under its driver's "extNum". */
	private final List<JsonObject> comments = new ArrayList<JsonObject>();
	private int nextInquiry = 1;
	private int nextOrder = 1;

	Orders(Backend b) {
		this.b = b;
		for (JsonElement e : b.seed.getAsJsonObject("orders").getAsJsonArray("comments")) {
			JsonObject c = e.getAsJsonObject().deepCopy();
			c.add("order", customer(c.remove("customerName").getAsString()));
			comments.add(c);
		}

		b.on("inquiry/inquiry_aNew.action", r -> {
			Accounts.Account a = r.account();
			JsonObject start = b.addresses.byId(a.loginId, r.get("startId"));
			JsonObject end = b.addresses.byId(a.loginId, r.get("endId"));
			if (start == null || end == null) {
				throw Backend.refuse(start == null ? "请选择装货地址" : "请选择卸货地址");
			}
			List<JsonObject> drivers = new ArrayList<JsonObject>();
			for (String id : r.get("driverIds").split(",")) {
				if (!id.trim().isEmpty()) {
					drivers.add(driver(id.trim()));
				}
			}
			if (drivers.isEmpty()) {
				throw Backend.refuse("请选择司机");
			}
			for (JsonObject d : drivers) {
				JsonObject q = new JsonObject();
				String id = String.valueOf(nextInquiry++);
				q.addProperty("inquiryId", id);
				q.addProperty("inquiryNo", "XJ" + now("yyyyMMdd") + String.format("%04d", Integer.parseInt(id)));
				q.addProperty("loginId", a.loginId);
				q.addProperty("askPriceTime", now("yyyy-MM-dd HH:mm:ss"));
				q.addProperty("deliveryTime", r.get("inquiry.deliveryTime"));
				q.addProperty("startPoint", String.join(" ", parts(b.addresses.names(start))));
				q.addProperty("endPoint", String.join(" ", parts(b.addresses.names(end))));
				q.addProperty("guestDescription", r.get("inquiry.guestDescription"));
				q.addProperty("replyPrice", "N");
				q.addProperty("replyTime", "");
				q.addProperty("driverDescription", "");
				q.add("driver", d);
				inquiries.add(0, q);
			}
			return Backend.ok((JsonElement) null);
		});
		b.on("inquiry/inquiry_aList.action", r -> Backend.ok(Addresses.page(mine(inquiries, r.account().loginId), r.getInt("page", 1))));
		b.on("inquiry/inquiry_aDetail.action", r -> Backend.ok(copy(find(mine(inquiries, r.account().loginId), "inquiryId", r.get("inquiryId"), "询价单不存在"))));

		b.on("paymentMethod/paymentMethod_aList.action", r -> Backend.ok(b.seed.getAsJsonArray("paymentMethods")));
		b.on("order/order_aGetOrderType.action", r -> Backend.ok(b.seed.get("cargoTypes")));
		b.on("balance/balance_aBalanceViewInOrder.action", r -> Backend.ok(new JsonPrimitive(r.account().balance)));
		b.on("order/order_aNew.action", r -> {
			Accounts.Account a = r.account();
			JsonObject d = driver(r.get("driverId"));
			String[] from, to;
			String sendPerson, sendPhone, checkPerson, receivePhone;
			if (!r.get("startId").isEmpty() || !r.get("endId").isEmpty()) {
				JsonObject start = b.addresses.byId(a.loginId, r.get("startId"));
				JsonObject end = b.addresses.byId(a.loginId, r.get("endId"));
				if (start == null || end == null) {
					throw Backend.refuse(start == null ? "请选择装货地址" : "请选择卸货地址");
				}
				from = b.addresses.names(start);
				to = b.addresses.names(end);
				sendPerson = start.get("harvestName").getAsString();
				sendPhone = start.get("phone").getAsString();
				checkPerson = end.get("harvestName").getAsString();
				receivePhone = end.get("phone").getAsString();
			} else {
				from = new String[5];
				to = new String[5];
				String[] keys = { "Province", "City", "Area", "Street", "Address" };
				for (int i = 0; i < 5; i++) {
					from[i] = r.get("order.start" + keys[i]);
					to[i] = r.get("order.end" + keys[i]);
				}
				sendPerson = a.profile.has("customerName") ? a.profile.get("customerName").getAsString() : a.username;
				sendPhone = a.mobile;
				checkPerson = "";
				receivePhone = "";
			}
			String price = r.get("order.orderPrice");
			if (r.get("order.paymentMethod.id").equals(balanceMethod())) {
				double p;
				try {
					p = Double.parseDouble(price);
				} catch (NumberFormatException e) {
					throw Backend.refuse("价格错误");
				}
				if (p > a.balance) {
					throw Backend.refuse("余额不足");
				}
				a.balance -= p;
			}
			JsonObject o = new JsonObject();
			String id = String.valueOf(nextOrder++);
			o.addProperty("orderId", id);
			o.addProperty("orderNo", "DD" + now("yyyyMMdd") + String.format("%04d", Integer.parseInt(id)));
			o.addProperty("loginId", a.loginId);
			o.addProperty("orderStatic", "A");
			o.addProperty("orderTime", now("yyyy-MM-dd HH:mm:ss"));
			o.addProperty("loadTime", r.get("order.customerLoadTime"));
			o.addProperty("orderPrice", price);
			o.addProperty("goodsWeight", r.get("order.goodsWeight"));
			o.addProperty("goodsVoluem", r.get("Order.goodsVoluem"));
			o.addProperty("goodsType", r.get("order.goodsType"));
			o.addProperty("orderDesc", r.get("order.orderDesc"));
			o.addProperty("paymentMethod", r.get("order.paymentMethod.id"));
			o.addProperty("scheduled", r.get("order.scheduled"));
			String[] keys = { "Province", "City", "Area", "Street", "Address" };
			for (int i = 0; i < 5; i++) {
				o.addProperty("start" + keys[i], from[i]);
				o.addProperty("end" + keys[i], to[i]);
			}
			o.addProperty("sendPerson", sendPerson);
			o.addProperty("sendPhone", sendPhone);
			o.addProperty("receivePhone", receivePhone);
			o.addProperty("receivePerson", checkPerson);
			o.addProperty("checkNum", "");
			o.addProperty("checkTime", "");
			o.addProperty("checkPerson", "");
			o.add("driver", d);
			orders.add(0, o);
			return Backend.ok((JsonElement) null);
		});
		b.on("order/order_aList.action", r -> Backend.ok(Addresses.page(mine(orders, r.account().loginId), r.getInt("page", 1))));
		b.on("order/order_aDetail.action", r -> Backend.ok(copy(find(mine(orders, r.account().loginId), "orderId", r.get("orderId"), "订单不存在"))));

		b.on("comment/aComment.action", r -> {
			Accounts.Account a = r.account();
			// The app sends the order's id under "order.orderNo"; either is taken.
			String key = r.get("order.orderNo");
			JsonObject o = null;
			for (JsonObject x : mine(orders, a.loginId)) {
				if (x.get("orderId").getAsString().equals(key) || x.get("orderNo").getAsString().equals(key)) {
					o = x;
				}
			}
			if (o == null) {
				throw Backend.refuse("订单不存在");
			}
			JsonObject c = new JsonObject();
			c.addProperty("extNum", o.getAsJsonObject("driver").get("extNum").getAsString());
			c.addProperty("orderId", o.get("orderId").getAsString());
			c.addProperty("commentTime", now("yyyy-MM-dd HH:mm:ss"));
			c.addProperty("mannerScore", r.get("comment.mannerScore"));
			c.addProperty("efficiencyScore", r.get("comment.efficiencyScore"));
			c.addProperty("goodssaveScore", r.get("comment.goodssaveScore"));
			c.addProperty("totalScore", r.get("comment.totalScore"));
			c.addProperty("commentContent", r.get("comment.commentContent"));
			c.add("order", customer(a.profile.has("customerName") ? a.profile.get("customerName").getAsString() : a.username));
			comments.add(0, c);
			return Backend.ok((JsonElement) null);
		});
		b.on("comment/aCommentDetail.action", r -> {
			String ext = r.get("c.keywords");
			JsonObject d = null;
			for (JsonElement e : b.seed.getAsJsonArray("cars")) {
				JsonObject x = e.getAsJsonObject().getAsJsonObject("driver");
				if (x.get("extNum").getAsString().equals(ext)) {
					d = x;
				}
			}
			if (d == null) {
				throw Backend.refuse("司机不存在");
			}
			List<JsonObject> his = new ArrayList<JsonObject>();
			for (JsonObject c : comments) {
				if (c.get("extNum").getAsString().equals(ext)) {
					his.add(c);
				}
			}
			JsonObject o = new JsonObject();
			o.addProperty("totalMannerScore", average(his, "mannerScore"));
			o.addProperty("totalEfficScore", average(his, "efficiencyScore"));
			o.addProperty("totalGoodsSaveScore", average(his, "goodssaveScore"));
			o.addProperty("totalScore", average(his, "totalScore"));
			JsonObject cd = new JsonObject();
			cd.add("driverName", d.get("driverName"));
			cd.add("extNum", d.get("extNum"));
			o.add("commentDriver", cd);
			o.add("comments", Addresses.page(his, 1));
			return Backend.ok(o);
		});

		b.on("standin/inquiryReply", r -> {
			JsonObject q = find(inquiries, "inquiryId", r.get("inquiryId"), "询价单不存在");
			q.addProperty("replyPrice", r.get("price"));
			q.addProperty("replyTime", now("yyyy-MM-dd HH:mm:ss"));
			q.addProperty("driverDescription", r.get("description"));
			String name = q.getAsJsonObject("driver").get("driverName").getAsString();
			b.personal.notice(q.get("loginId").getAsString(), "XJ", "询价回复",
					name + "对询价单" + q.get("inquiryNo").getAsString() + "报价" + r.get("price") + "元", r.get("inquiryId"));
			return Backend.ok(copy(q));
		});
		b.on("standin/orderMove", r -> {
			JsonObject o = find(orders, "orderId", r.get("orderId"), "订单不存在");
			String s = o.get("orderStatic").getAsString();
			if (s.equals("A")) {
				o.addProperty("orderStatic", "B");
			} else if (s.equals("B")) {
				o.addProperty("orderStatic", "Y");
				o.addProperty("checkTime", now("yyyy-MM-dd HH:mm:ss"));
				o.addProperty("checkNum", "QS" + o.get("orderNo").getAsString().substring(2));
				o.addProperty("checkPerson", o.get("receivePerson").getAsString());
			} else {
				throw Backend.refuse("订单已结束");
			}
			b.personal.notice(o.get("loginId").getAsString(), "DD", "订单状态", "订单" + o.get("orderNo").getAsString()
					+ (s.equals("A") ? "已装货,等待卸货" : "已签收,交易完成"), r.get("orderId"));
			return Backend.ok(copy(o));
		});
	}

	/** How many inquiries this account has made. */
	public int inquiryCount(String loginId) {
		return mine(inquiries, loginId).size();
	}

	/** How many orders this account has placed. */
	public int orderCount(String loginId) {
		return mine(orders, loginId).size();
	}

	private JsonObject driver(String id) throws Backend.Refused {
		JsonObject d = b.cars.driver(id);
		if (d == null) {
			throw Backend.refuse("司机不存在");
		}
		return d;
	}

	/** The id of the payment from the balance: the second payment method. */
	private String balanceMethod() {
		return b.seed.getAsJsonArray("paymentMethods").get(1).getAsJsonObject().get("id").getAsString();
	}

	private static List<JsonObject> mine(List<JsonObject> all, String loginId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : all) {
			if (o.get("loginId").getAsString().equals(loginId)) {
				out.add(o);
			}
		}
		return out;
	}

	private static JsonObject find(List<JsonObject> all, String key, String value, String missing) throws Backend.Refused {
		for (JsonObject o : all) {
			if (o.get(key).getAsString().equals(value)) {
				return o;
			}
		}
		throw Backend.refuse(missing);
	}

	private static JsonObject copy(JsonObject o) {
		JsonObject c = o.deepCopy();
		c.remove("loginId");
		return c;
	}

	/** The parts that are not empty, for a space-separated point "省 市 区 街道 地址". */
	private static List<String> parts(String[] names) {
		List<String> out = new ArrayList<String>();
		for (String s : names) {
			if (!s.isEmpty()) {
				out.add(s);
			}
		}
		return out;
	}

	private static JsonObject customer(String name) {
		JsonObject c = new JsonObject();
		c.addProperty("customerName", name);
		JsonObject o = new JsonObject();
		o.add("customer", c);
		return o;
	}

	private static String average(List<JsonObject> list, String key) {
		double sum = 0;
		for (JsonObject c : list) {
			try {
				sum += Double.parseDouble(c.get(key).getAsString());
			} catch (NumberFormatException e) {
				// counted as 0
			}
		}
		return String.format(Locale.ROOT, "%.1f", list.isEmpty() ? 0 : sum / list.size());
	}

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
