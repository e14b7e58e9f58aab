/*
 * Part of the backend stand-in (see Backend): car sources and the customer's own goods.
 * Car sources come from the seed's "carSources"; each one's daysAgo sets its createTime back from
 * the stand-in's start. The list filters them by start and end address (the levels joined with no
 * separator), by age in whole days from carSources.createTime up to (not including)
 * carSources.modifyTime, and by indiactionType; newest first, five a page.
 * Goods (indicationSources) are kept per account: aSave with an empty id creates, with an id
 * updates; aList pages them newest first (the app sends its list filters empty); aDetail and
 * aDelete act on the account's own. The goods types come from config/config_dropDownList.action
 * (type=goodsType), which Cars serves.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Goods {
	static final int PAGE = 5;
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	/** The fields of goods_aSave, after "indicationSources.". */
	private static final String[] FIELDS = { "goodsType", "goodsName", "goodsSize", "pack", "requestCarModel",
			"requestCarLength", "freight", "expirationDate", "startAddress", "endAddress", "loadTime",
			"deliveryTime", "indicationType", "customerName", "tel" };
	private final List<JsonObject> sources = new ArrayList<JsonObject>();
	private final Map<String, List<JsonObject>> goods = new HashMap<String, List<JsonObject>>();
	private int nextId;

	Goods(Backend b) {
		LocalDateTime start = LocalDateTime.now();
		for (JsonElement e : b.seed.getAsJsonArray("carSources")) {
			JsonObject o = e.getAsJsonObject().deepCopy();
			o.addProperty("createTime", start.minusDays(o.remove("daysAgo").getAsLong()).format(TIME));
			sources.add(o);
		}
		b.on("carSources/carSources_aList.action", r -> {
			r.account();
			int from = r.getInt("carSources.createTime", 0);
			int to = r.getInt("carSources.modifyTime", Integer.MAX_VALUE);
			String type = r.get("carSources.indiactionType");
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject o : sources) {
				long age = ChronoUnit.DAYS.between(LocalDateTime.parse(o.get("createTime").getAsString(), TIME),
						LocalDateTime.now());
				if (has(o, "startAddress", r.get("carSources.startAddress"))
						&& has(o, "endAddress", r.get("carSources.endAddress")) && age >= from && age < to
						&& (type.isEmpty() || type.equals(o.get("indiactionType").getAsString()))) {
					found.add(o);
				}
			}
			return page(found, r.getInt("page", 1));
		});
		b.on("carSources/carSources_aDetail.action", r -> {
			r.account();
			return Backend.ok(find(sources, r.get("id"), "车源不存在"));
		});
		b.on("goods/goods_aList.action", r -> page(mine(r), r.getInt("page", 1)));
		b.on("goods/goods_aDetail.action", r -> Backend.ok(find(mine(r), r.get("id"), "货源不存在")));
		b.on("goods/goods_aSave.action", r -> {
			List<JsonObject> mine = mine(r);
			String id = r.get("indicationSources.id");
			JsonObject g;
			if (id.isEmpty()) {
				g = new JsonObject();
				g.addProperty("id", String.valueOf(++nextId));
				g.addProperty("createTime", LocalDateTime.now().format(TIME));
				g.addProperty("paymentMethod", "");
				mine.add(0, g);
			} else {
				g = find(mine, id, "货源不存在");
			}
			for (String f : FIELDS) {
				g.addProperty(f, r.get("indicationSources." + f));
			}
			g.addProperty("releaseTime", LocalDateTime.now().format(TIME));
			return Backend.ok((JsonElement) null);
		});
		b.on("goods/goods_aDelete.action", r -> {
			List<JsonObject> mine = mine(r);
			mine.remove(find(mine, r.get("indicationSources.id"), "货源不存在"));
			return Backend.ok((JsonElement) null);
		});
	}

	private List<JsonObject> mine(Backend.Req r) throws Backend.Refused {
		return goods.computeIfAbsent(r.account().loginId, k -> new ArrayList<JsonObject>());
	}

	private static boolean has(JsonObject o, String key, String part) {
		return o.get(key).getAsString().replace(" ", "").contains(part.replace(" ", ""));
	}

	private static JsonObject find(List<JsonObject> list, String id, String missing) throws Backend.Refused {
		for (JsonObject o : list) {
			if (o.get("id").getAsString().equals(id)) {
				return o;
			}
		}
		throw Backend.refuse(missing);
	}

	/** One page of rows as {"pageList":[...]}; past the end the list is empty. */
	private static JsonObject page(List<JsonObject> all, int page) {
		JsonArray rows = new JsonArray();
		for (int i = (page - 1) * PAGE; i >= 0 && i < Math.min(all.size(), page * PAGE); i++) {
			rows.add(all.get(i));
		}
		JsonObject o = new JsonObject();
		o.add("pageList", rows);
		o.addProperty("currentPage", page);
		return Backend.ok(o);
	}
}
