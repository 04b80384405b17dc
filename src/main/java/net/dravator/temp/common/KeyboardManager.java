/*
 * A stateless singleton: getStance returns the one eagerly made instance, and hidenSoftKeyboard
 * asks the input method service to hide the keyboard for the given window token, with flags 0.
 */
package net.dravator.temp.common;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

/** Hides the soft keyboard. */
public class KeyboardManager {
	private static final KeyboardManager instance = new KeyboardManager();

	public static KeyboardManager getStance() {
		return instance;
	}

	public void hidenSoftKeyboard(Context context, IBinder windowToken) {
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(windowToken, 0);
	}
}
