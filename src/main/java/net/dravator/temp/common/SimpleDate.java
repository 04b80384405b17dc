/*
 * Static date helpers that use the device's default locale and time zone.
 */
package net.dravator.temp.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date strings. */
public class SimpleDate {
	/** today as "MM-dd" */
	public static String getMonthDayDate() {
		// A new SimpleDateFormat is built on each call, so no formatter is shared between callers.
		return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date());
	}
}
