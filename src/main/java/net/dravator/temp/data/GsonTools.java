package net.dravator.temp.data;

import com.google.gson.Gson;

/** JSON mapping with Gson. */
public class GsonTools {
	private static final Gson gson = new Gson();

	/** The object of the JSON, or null when it does not map. */
	public static <T> T getObject(String json, Class<T> cls) {
		// Malformed JSON or a type mismatch comes back as null instead of an exception.
		try {
			return gson.fromJson(json, cls);
		} catch (RuntimeException e) {
			return null;
		}
	}

	public static String toJson(Object object) {
		return gson.toJson(object);
	}
}
