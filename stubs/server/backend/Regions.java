/*
 * Part of the backend stand-in (see Backend): the region tree province > city > area > street,
 * from the seed, as the address pickers ask for it level by level (parentId).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Regions {
	private final JsonArray provinces;

	Regions(Backend b) {
		provinces = b.seed.getAsJsonArray("regions");
		b.on("address/aGetProvince.action", r -> Backend.ok(level(provinces, "cities")));
		b.on("address/aGetCity.action", r -> Backend.ok(level(children(provinces, "provinceid", "cities", r.get("parentId")), "areas")));
		b.on("address/aGetArea.action", r -> Backend.ok(level(children(allCities(), "cityid", "areas", r.get("parentId")), "streets")));
		b.on("address/aGetStreet.action", r -> Backend.ok(level(children(allAreas(), "areaid", "streets", r.get("parentId")), null)));
	}

	/** The entries without their children. */
	private static JsonArray level(JsonArray entries, String childKey) {
		JsonArray out = new JsonArray();
		for (JsonElement e : entries) {
			JsonObject o = e.getAsJsonObject().deepCopy();
			if (childKey != null) {
				o.remove(childKey);
			}
			out.add(o);
		}
		return out;
	}

	private static JsonArray children(JsonArray entries, String idKey, String childKey, String id) {
		for (JsonElement e : entries) {
			if (e.getAsJsonObject().get(idKey).getAsString().equals(id)) {
				return e.getAsJsonObject().getAsJsonArray(childKey);
			}
		}
		return new JsonArray();
	}

	private JsonArray allCities() {
		JsonArray out = new JsonArray();
		for (JsonElement p : provinces) {
			out.addAll(p.getAsJsonObject().getAsJsonArray("cities"));
		}
		return out;
	}

	private JsonArray allAreas() {
		JsonArray out = new JsonArray();
		for (JsonElement c : allCities()) {
			out.addAll(c.getAsJsonObject().getAsJsonArray("areas"));
		}
		return out;
	}

	/** "id=name" of a region entry with this id at any level, or null. */
	public String idName(String id) {
		for (JsonElement p : provinces) {
			JsonObject po = p.getAsJsonObject();
			if (po.get("provinceid").getAsString().equals(id)) {
				return id + "=" + po.get("province").getAsString();
			}
		}
		for (JsonElement c : allCities()) {
			JsonObject co = c.getAsJsonObject();
			if (co.get("cityid").getAsString().equals(id)) {
				return id + "=" + co.get("city").getAsString();
			}
		}
		for (JsonElement a : allAreas()) {
			JsonObject ao = a.getAsJsonObject();
			if (ao.get("areaid").getAsString().equals(id)) {
				return id + "=" + ao.get("area").getAsString();
			}
			for (JsonElement s : ao.getAsJsonArray("streets")) {
				JsonObject so = s.getAsJsonObject();
				if (so.get("streetId").getAsString().equals(id)) {
					return id + "=" + so.get("streetName").getAsString();
				}
			}
		}
		return null;
	}
}
