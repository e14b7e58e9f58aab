/*
 * Wraps org.json so that lookups do not throw: on failure each method logs or prints the error and
 * returns a fallback. A missing or wrong-typed key gives 0, an empty string, an empty object or
 * array, or null, depending on the method. Callers must therefore tell a real zero or empty value
 * apart from a failure themselves.
 */
package com.jalvilia.e456.app.customer.help;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json帮助类
 */
public class JsonHelp {// json帮助类

	public static JSONObject getJson() {
		return null;
	}

	/**
	 * Null, empty or malformed text all yield a new empty JSONObject, never null.
	 */
	public static JSONObject newJson(String json) {
		JSONObject jo;
		if (IsNull.isNull(json)) {
			jo = new JSONObject();
		} else {
			try {
				jo = new JSONObject(json);
			} catch (JSONException e) {
				MyLog.log("创建json语句格式错误", e);
				e.printStackTrace();
				jo = new JSONObject();
			}
		}
		return jo;
	}

	public static List<String> getListString(JSONArray ja) {
		List<String> ls = new ArrayList<String>();
		try {
			for (int i = 0; i < ja.length(); i++) {
				ls.add(ja.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Because the finally block returns, any exception thrown in the loop is discarded and
			// the items gathered so far are returned.
			return ls;
		}
	}

	/**
	 * A blank key, or a missing or non-numeric value, gives 0.
	 */
	public static int getInt(JSONObject jo, String key) {
		int result = 0;
		if (IsNull.isNull(key))
			return 0;
		try {
			result = jo.getInt(key);
		} catch (JSONException e) {
			MyLog.log("json获取int异常", e);
			e.printStackTrace();
		}
		return result;
	}

	public static String getString(JSONObject jo, String key) {
		String result = "";
		if (IsNull.isNull(key))
			return result;
		try {
			result = jo.getString(key);
		} catch (JSONException e) {
			MyLog.log("json获取string异常:" + key, e);
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Reads the member as a string and parses it again, so a missing or non-object value gives an
	 * empty JSONObject.
	 */
	public static JSONObject getJson(JSONObject jo, String key) {
		return newJson(getString(jo, key));
	}

	/**
	 * Returns an empty array on bad input, whereas newJsonArray returns null.
	 */
	public static JSONArray JsonArray(String s) {
		JSONArray ja;
		try {
			ja = new JSONArray(s);
		} catch (JSONException e) {
			MyLog.log("新建JsonArray异常");
			e.printStackTrace();
			ja = new JSONArray();
		}
		return ja;
	}

	public static JSONArray getArray(JSONObject jo, String key) {
		JSONArray j;
		if (IsNull.isNull(key))
			return new JSONArray();
		try {
			j = jo.getJSONArray(key);
		} catch (JSONException e) {
			e.printStackTrace();
			MyLog.log("json获取jsonArray异常", e);
			j = new JSONArray();
		}
		return j;
	}

	public static List<JSONObject> getList(JSONObject jo, String key) {
		return getList(getArray(jo, key));
	}

	/**
	 * A single element that is not an object discards the whole list, and an empty list is
	 * returned.
	 */
	public static List<JSONObject> getList(JSONArray ja) {
		if (ja == null || ja.length() == 0)
			return new ArrayList<JSONObject>();
		List<JSONObject> list = new ArrayList<JSONObject>();
		try {
			for (int i = 0; i < ja.length(); i++) {
				list.add(ja.getJSONObject(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			MyLog.log("获取List<JSONObject>异常", e);
			list = new ArrayList<JSONObject>();
		}
		return list;
	}

	/**
	 * Unlike getInt, the key is not checked first; a missing key gives 0.
	 */
	public static double getDouble(JSONObject jo, String key) {
		double result = 0;
		try {
			result = jo.getDouble(key);
		} catch (JSONException e) {
			MyLog.log("getDouble");
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 将字符串转换位Jsonarray类型
	 */
	public static JSONArray newJsonArray(String s) {
		JSONArray ja;
		try {
			ja = new JSONArray(s);
		} catch (JSONException e) {
			e.printStackTrace();
			ja=null;
		}
		return ja;
	}

	/**
	 * Null when the index is out of range.
	 */
	public static String JaGetString(JSONArray ja, int i) {
		String result;
		try {
			result = ja.getString(i);
		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
}
