package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

/** Stand-in for the push SDK: there is no push service, initialize only logs. */
public class PushManager {
	private static final PushManager instance = new PushManager();

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
		Log.i("PushManager", "push stand-in initialised for " + context.getPackageName());
	}
}
