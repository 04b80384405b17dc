package net.dravator.temp.dialog;

import android.widget.Toast;

import net.dravator.temp.application.UIApplication;

/** Short toasts on the application context. */
public class ToastView {
	public static void showToast(String msg) {
		// The application context lets callers show a toast without an Activity.
		Toast.makeText(UIApplication.application, msg, Toast.LENGTH_SHORT).show();
	}
}
