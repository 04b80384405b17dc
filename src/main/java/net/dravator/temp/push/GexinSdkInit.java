/*
 * Hands the given context to the push SDK's PushManager singleton to start its service.
 */
package net.dravator.temp.push;

import android.content.Context;

import com.igexin.sdk.PushManager;

/** Starts the push service. */
public class GexinSdkInit {
	public static void geXinSdkinit(Context context) {
		PushManager.getInstance().initialize(context);
	}
}
