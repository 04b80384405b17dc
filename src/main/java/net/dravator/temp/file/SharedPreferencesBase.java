/*
 * Wraps the private "temp_config" preferences with string and int getters, and setters that write
 * at once.
 */
package net.dravator.temp.file;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's stored settings (one preferences file, shared with SharedPreferencesDao). */
public class SharedPreferencesBase {
	/**
	 * Package-visible so SharedPreferencesDao opens the same file.
	 */
	static final String FILE = "temp_config";
	private final SharedPreferences preferences;

	private SharedPreferencesBase(Context context) {
		preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	/**
	 * Each call builds a new wrapper, but the platform hands back the same preferences object for
	 * the same file name.
	 */
	public static SharedPreferencesBase getInstance(Context context) {
		return new SharedPreferencesBase(context);
	}

	public String getStrParams(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public String getStrParams(String key) {
		return preferences.getString(key, "");
	}

	public int getIntParams(String key) {
		return preferences.getInt(key, 0);
	}

	public void saveParams(String key, String value) {
		// commit writes to disk before returning, and its result is ignored.
		preferences.edit().putString(key, value).commit();
	}

	public void saveParams(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}
}
