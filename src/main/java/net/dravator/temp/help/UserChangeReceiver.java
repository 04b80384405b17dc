/*
 * Forwards every broadcast it receives to one listener, which can be set or replaced at any time.
 */
package net.dravator.temp.help;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives the "userChange" broadcast and tells the listener. */
public class UserChangeReceiver extends BroadcastReceiver {
	public interface UserChangeListener {
		void change();
	}

	private UserChangeListener listener;

	public void setUserChangeListener(UserChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts that arrive before a listener is set are dropped.
		if (listener != null)
			listener.change();
	}
}
