package com.umeng.socom;

/** Stand-in for the share SDK's logger: writes through android.util.Log. */
public class Log {

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
