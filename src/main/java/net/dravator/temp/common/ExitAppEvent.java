package net.dravator.temp.common;

import android.os.SystemClock;

import net.dravator.temp.dialog.ToastView;

/** Press back twice to leave: exit() is true only for a second press within 2 seconds. */
public class ExitAppEvent {
	/**
	 * -1 means no press is pending; uptimeMillis is never negative, so it cannot match.
	 */
	private static long lastPress = -1;

	public static boolean exit() {
		// Uptime is not moved by wall-clock changes.
		long now = SystemClock.uptimeMillis();
		if (lastPress >= 0 && now - lastPress < 2000) {
			// Resetting makes a third press start over.
			lastPress = -1;
			return true;
		}
		lastPress = now;
		ToastView.showToast("再按一次退出程序");
		return false;
	}
}
