/*
 * Reads the stored user name and removes single user fields from the shared "temp_config" file,
 * one key per call.
 */
package net.dravator.temp.file;

import android.content.Context;
import android.content.SharedPreferences;

/** The stored user details, in SharedPreferencesBase's file. */
public class SharedPreferencesDao {
	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(SharedPreferencesBase.FILE, Context.MODE_PRIVATE);
	}

	/**
	 * Each removal is its own synchronous commit, so clearing all five fields writes the file five
	 * times.
	 */
	private static void remove(Context context, String key) {
		preferences(context).edit().remove(key).commit();
	}

	public static String getUserName(Context context) {
		// Gives "" when no name is stored.
		return preferences(context).getString("userName", "");
	}

	public static void removeUserName(Context context) {
		remove(context, "userName");
	}

	public static void removeUserId(Context context) {
		remove(context, "userId");
	}

	public static void removeUserEmail(Context context) {
		remove(context, "userEmail");
	}

	public static void removeUserPhone(Context context) {
		remove(context, "userPhone");
	}

	public static void removeUserLevel(Context context) {
		remove(context, "userLevel");
	}
}
