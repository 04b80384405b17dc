/*
 * Each call only logs one info line; page and event calls ignore context.
 */
package org.xinhua.analytics.analytics;

import android.content.Context;
import android.util.Log;

/** Stand-in for the analytics SDK: sessions, pages and events are written to the log. */
public class AnalyticsAgent {
	private static final String TAG = "AnalyticsAgent";

	public static void onResume(Context context) {
		Log.i(TAG, "resume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "pause " + context.getClass().getName());
	}

	public static void onPageStart(Context context, String page) {
		Log.i(TAG, "page start " + page);
	}

	public static void onPageEnd(Context context, String page) {
		Log.i(TAG, "page end " + page);
	}

	public static void onEvent(Context context, String code, String id, String label) {
		Log.i(TAG, "event " + code + " id=" + id + " label=" + label);
	}
}
