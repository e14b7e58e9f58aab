/*
 * Part of the backend stand-in (see Backend): each account's loading and unloading addresses.
 * Types: B loading, D default loading, A unloading, C default unloading. A row carries province,
 * city, area and street as "id=name" (Regions.idName), as the app splits them.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class Addresses {
	static final int PAGE = 10;
	private final Backend b;
	/** All rows, newest first; each keeps its owner under "loginId". */
	private final List<JsonObject> rows = new ArrayList<JsonObject>();
	private int nextId = 1;

	Addresses(Backend b) {
		this.b = b;
		JsonObject seed = b.seed.getAsJsonObject("orders");
		for (JsonElement e : seed.getAsJsonArray("addresses")) {
			JsonObject o = e.getAsJsonObject();
			save(b.accounts.byMobile(o.get("mobile").getAsString()).loginId, o);
		}

		b.on("sAddress/aList.action", r -> {
			String loginId = r.account().loginId;
			String kinds = r.get("type").equals("send") ? "BD" : "AC";
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonObject o : rows) {
				if (o.get("loginId").getAsString().equals(loginId) && kinds.contains(o.get("type").getAsString())) {
					mine.add(o);
				}
			}
			return Backend.ok(page(mine, r.getInt("page", 1)));
		});
		b.on("sAddress/aUpdate.action", r -> {
			String loginId = r.account().loginId;
			JsonObject s = new JsonObject();
			for (String k : new String[] { "id", "province", "city", "area", "street", "address", "zipCode",
					"harvestName", "phone", "type" }) {
				s.addProperty(k, r.get("s." + k));
			}
			if (!s.get("id").getAsString().isEmpty() && byId(loginId, s.get("id").getAsString()) == null) {
				throw Backend.refuse("地址不存在");
			}
			for (String k : new String[] { "province", "city", "area" }) {
				if (b.regions.idName(s.get(k).getAsString()) == null) {
					throw Backend.refuse("请选择省市区");
				}
			}
			if (s.get("type").getAsString().length() != 1 || !"ABCD".contains(s.get("type").getAsString())) {
				throw Backend.refuse("地址类型错误");
			}
			save(loginId, s);
			return Backend.ok((JsonElement) null);
		});
		b.on("sAddress/aRemove.action", r -> {
			JsonObject o = byId(r.account().loginId, r.get("s.id"));
			if (o == null) {
				throw Backend.refuse("地址不存在");
			}
			rows.remove(o);
			return Backend.ok((JsonElement) null);
		});
		b.on("sAddress/aGetDefaultAddress", r -> {
			String loginId = r.account().loginId;
			JsonArray out = new JsonArray();
			for (JsonObject o : rows) {
				if (o.get("loginId").getAsString().equals(loginId) && "CD".contains(o.get("type").getAsString())) {
					out.add(row(o));
				}
			}
			return Backend.ok(out);
		});
	}

	/** Creates (no id) or updates a row from ids; one default per kind: a new C or D unsets the others. */
	private void save(String loginId, JsonObject s) {
		JsonObject o = s.has("id") ? byId(loginId, s.get("id").getAsString()) : null;
		if (o == null) {
			o = new JsonObject();
			o.addProperty("id", String.valueOf(nextId++));
			o.addProperty("loginId", loginId);
			rows.add(0, o);
		}
		for (String k : new String[] { "province", "city", "area", "street" }) {
			String name = b.regions.idName(s.get(k).getAsString());
			o.addProperty(k, name == null ? "" : name);
		}
		for (String k : new String[] { "address", "zipCode", "harvestName", "phone", "type" }) {
			o.addProperty(k, s.get(k).getAsString());
		}
		String type = o.get("type").getAsString();
		if (type.equals("C") || type.equals("D")) {
			for (JsonObject other : rows) {
				if (other != o && other.get("loginId").getAsString().equals(loginId)
						&& other.get("type").getAsString().equals(type)) {
					other.addProperty("type", type.equals("C") ? "A" : "B");
				}
			}
		}
	}

	/** This account's row with this id (with its "loginId"), or null. */
	public JsonObject byId(String loginId, String id) {
		for (JsonObject o : rows) {
			if (o.get("id").getAsString().equals(id) && o.get("loginId").getAsString().equals(loginId)) {
				return o;
			}
		}
		return null;
	}

	/** The names of a row's parts: province, city, area, street ("" when none), address. */
	public String[] names(JsonObject o) {
		String[] out = new String[5];
		String[] keys = { "province", "city", "area", "street", "address" };
		for (int i = 0; i < 5; i++) {
			String v = o.get(keys[i]).getAsString();
			out[i] = i < 4 ? v.substring(v.indexOf('=') + 1) : v;
		}
		return out;
	}

	private static JsonObject row(JsonObject o) {
		JsonObject c = o.deepCopy();
		c.remove("loginId");
		return c;
	}

	/** {page:{currentPage,totalPage}, pageList:[...]}: page n (from 1) of PAGE rows. */
	static JsonObject page(List<JsonObject> all, int n) {
		int total = Math.max(1, (all.size() + PAGE - 1) / PAGE);
		JsonObject page = new JsonObject();
		page.addProperty("currentPage", n);
		page.addProperty("totalPage", total);
		JsonArray list = new JsonArray();
		for (int i = (n - 1) * PAGE; i >= 0 && i < Math.min(all.size(), n * PAGE); i++) {
			list.add(row(all.get(i)));
		}
		JsonObject o = new JsonObject();
		o.add("page", page);
		o.add("pageList", list);
		return o;
	}
}
