package net.dravator.temp.common;

import android.content.Context;

import org.xinhua.analytics.analytics.AnalyticsAgent;

/** Custom analytics events (code 001 template, 004 news click, 008 share, 011 like). */
public class BeHaviorUtils {
	public static void customEventStatistics(Context context, String id, String code, String label) {
		// The agent takes code before id, the reverse of this method's order.
		AnalyticsAgent.onEvent(context, code, id, label);
	}
}
