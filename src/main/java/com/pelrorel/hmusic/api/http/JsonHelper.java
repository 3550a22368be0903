/*
 * Static lookups that return the given default instead of throwing when the object is null or the
 * key is absent or not convertible. For example, getIntOrDefault(json, "n", -1) gives -1 for
 * {"n":"x"}.
 */
package com.pelrorel.hmusic.api.http;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonHelper extends JSONObject {

	public static int getIntOrDefault(JSONObject json, String name,
			int defaultValue) {
		int value = defaultValue;
		if (json != null) {
			try {
				value = json.getInt(name);
			} catch (JSONException e) {
			}
		}
		return value;
	}

	public static String getStringOrDefault(JSONObject json, String name,
			String defaultValue) {
		String value = defaultValue;
		if (json != null) {
			try {
				value = json.getString(name);
			} catch (JSONException e) {
			}
		}
		return value;
	}

}
