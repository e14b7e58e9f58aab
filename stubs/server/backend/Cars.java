/*
 * Part of the backend stand-in (see Backend): seeded cars with their drivers and positions,
 * searched by box and filters, car details and favourite drivers.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Cars {
	final JsonArray cars;

	Cars(Backend b) {
		cars = b.seed.getAsJsonArray("cars");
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
		return 0;
	}
}
