/*
 * Part of the backend stand-in (see Backend): seeded cars with their drivers and positions,
 * searched by box and filters, car details and favourite drivers.
 * The map searches answer {"params":[car...]} for the box; the list searches answer a page
 * {"detailList":[car...],"currentPage","totalPage"}, nearest to the centre first. carType "X"
 * marks a return-trip car: the findBack* actions find only those, the others find every car.
 * Favourites are kept per account (favorites/aCollecting did=driverId, i=1 keeps, i=0 drops).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Cars {
	/** Cars on one page of the lists. */
	static final int PAGE = 4;

	final JsonArray cars;
	private final JsonObject dropDownLists;
	/** The favourite drivers' ids, by loginId. */
	private final Map<String, Set<String>> favorites = new HashMap<String, Set<String>>();

	Cars(Backend b) {
		cars = b.seed.getAsJsonArray("cars");
		dropDownLists = b.seed.getAsJsonObject("dropDownLists");
		b.on("carInfo/findAllsBysearch.action", r -> map(r, false));
		b.on("carInfo/findBackCarInfos", r -> map(r, true));
		b.on("carInfo/findCarInfosPageBySearch.action", r -> page(r, false));
		b.on("carInfo/findBackCarInfosBySearch", r -> page(r, true));
		b.on("carInfo/findCarInfo.action", r -> {
			for (JsonElement e : cars) {
				if (e.getAsJsonObject().get("id").getAsString().equals(r.get("carInfo.id"))) {
					return Backend.ok(copy(e.getAsJsonObject(), loginId(r)));
				}
			}
			throw Backend.refuse("没有这辆车");
		});
		b.on("favorites/aCollecting.action", r -> {
			String loginId = r.account().loginId;
			if (driver(r.get("did")) == null) {
				throw Backend.refuse("没有这位司机");
			}
			Set<String> kept = favorites.get(loginId);
			if (kept == null) {
				kept = new LinkedHashSet<String>();
				favorites.put(loginId, kept);
			}
			if (r.get("i").equals("1")) {
				kept.add(r.get("did"));
			} else {
				kept.remove(r.get("did"));
			}
			return Backend.ok((JsonElement) null);
		});
		b.on("favorites/aList.action", r -> {
			String loginId = r.account().loginId;
			JsonArray list = new JsonArray();
			for (JsonElement e : cars) {
				JsonObject car = copy(e.getAsJsonObject(), loginId);
				if (car.getAsJsonObject("driver").get("favorites").getAsInt() == 1) {
					list.add(car);
				}
			}
			JsonObject page = new JsonObject();
			page.addProperty("currentPage", 1);
			page.addProperty("totalPage", 1);
			JsonObject o = new JsonObject();
			o.add("page", page);
			o.add("pageList", list);
			return Backend.ok(o);
		});
		b.on("config/config_dropDownList.action", r -> {
			JsonElement list = dropDownLists.get(r.get("type"));
			if (list == null) {
				throw Backend.refuse("没有这个列表");
			}
			return Backend.ok(list.deepCopy());
		});
	}

	/** The driver of this id (with carInfo), as a copy, or null. */
	public JsonObject driver(String driverId) {
		for (JsonElement e : cars) {
			JsonObject d = e.getAsJsonObject().getAsJsonObject("driver");
			if (d.get("driverId").getAsString().equals(driverId)) {
				return d.deepCopy();
			}
		}
		return null;
	}

	/** How many drivers this account keeps as favourites. */
	public int favoritesCount(String loginId) {
		Set<String> kept = favorites.get(loginId);
		return kept == null ? 0 : kept.size();
	}

	private JsonObject map(Backend.Req r, boolean back) {
		JsonArray params = new JsonArray();
		for (JsonObject car : found(r, back)) {
			params.add(car);
		}
		JsonObject o = new JsonObject();
		o.add("params", params);
		return Backend.ok(o);
	}

	private JsonObject page(Backend.Req r, boolean back) {
		List<JsonObject> list = found(r, back);
		final double lat = number(r.get("mapContext.centerY"));
		final double lng = number(r.get("mapContext.centerX"));
		list.sort((a, c) -> Double.compare(distance(a, lat, lng), distance(c, lat, lng)));
		int totalPage = Math.max(1, (list.size() + PAGE - 1) / PAGE);
		int page = Math.max(1, r.getInt("pageFlag", 1));
		JsonArray detailList = new JsonArray();
		for (int i = (page - 1) * PAGE; i < Math.min(list.size(), page * PAGE); i++) {
			detailList.add(list.get(i));
		}
		JsonObject o = new JsonObject();
		o.add("detailList", detailList);
		o.addProperty("currentPage", page);
		o.addProperty("totalPage", totalPage);
		return Backend.ok(o);
	}

	/** The cars in the request's box (mapContext.minX..maxX longitude, minY..maxY latitude) that pass its filters. */
	private List<JsonObject> found(Backend.Req r, boolean back) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : cars) {
			JsonObject car = e.getAsJsonObject();
			JsonObject gps = car.getAsJsonObject("gpsPosition");
			double lat = gps.get("lat").getAsDouble();
			double lng = gps.get("lng").getAsDouble();
			if (back && !text(car, "carType").equals("X")
					|| lng < number(r.get("mapContext.minX")) || lng > number(r.get("mapContext.maxX"))
					|| lat < number(r.get("mapContext.minY")) || lat > number(r.get("mapContext.maxY"))
					|| !same(r.get("carInfo.carDescription"), text(car, "carDescription"))
					|| !same(r.get("carInfo.carLength").replace("米", ""), text(car, "carLength"))
					|| !same(r.get("carInfo.towWeight").replace("吨", ""), text(car, "towWeight"))
					|| !same(r.get("carInfo.carStatic"), text(car, "carStatic"))
					|| !same(r.get("carInfo.atent"), text(car, "atent"))
					|| !same(r.get("carInfo.addPygidium"), text(car, "addPygidium"))
					|| !text(car, "carNo").toUpperCase().contains(r.get("carInfo.carNo").trim().toUpperCase())
					|| !text(car, "carLocation").contains(r.get("carInfo.carLocation").trim())
					|| !text(car.getAsJsonObject("driver"), "driverName").contains(r.get("driverName").trim())) {
				continue;
			}
			out.add(copy(car, loginId(r)));
		}
		return out;
	}

	/** An empty filter lets every car pass. */
	private static boolean same(String filter, String value) {
		return filter.trim().isEmpty() || filter.trim().equals(value);
	}

	private static String text(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsString() : "";
	}

	/** A number the app sent; a missing one is no bound. */
	private static double number(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	private static double distance(JsonObject car, double lat, double lng) {
		JsonObject gps = car.getAsJsonObject("gpsPosition");
		double dLat = gps.get("lat").getAsDouble() - lat;
		double dLng = (gps.get("lng").getAsDouble() - lng) * Math.cos(Math.toRadians(lat));
		return dLat * dLat + dLng * dLng;
	}

	/** A copy of the car whose driver says whether this account keeps him (favorites 1 or 0). */
	private JsonObject copy(JsonObject car, String loginId) {
		JsonObject c = car.deepCopy();
		Set<String> kept = favorites.get(loginId);
		JsonObject d = c.getAsJsonObject("driver");
		d.addProperty("favorites", kept != null && kept.contains(d.get("driverId").getAsString()) ? 1 : 0);
		return c;
	}

	/** The account of the request's accessToken, or null: the car searches need no login. */
	private static String loginId(Backend.Req r) {
		try {
			return r.account().loginId;
		} catch (Backend.Refused e) {
			return null;
		}
	}
}
