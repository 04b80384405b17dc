package net.dravator.main.application;

import net.dravator.temp.application.UIApplication;

/**
 * The app's Application: UIApplication plus the flag that an app switch is waiting for the home.
 */
public class UIMainApplication extends UIApplication {

	/**
	 * Set by LocationChangeUtils.doChange; FragmentHomeActivity.onResume rebuilds the home and
	 * clears it.
	 */
	public static boolean isChangeApp = false;
}
