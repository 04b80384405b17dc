package net.dravator.main.help;

import android.content.Context;

import net.dravator.main.application.UIMainApplication;
import net.dravator.main.entitiy.LocalAppEntity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.InitEntity;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.data.HttpRequestHelper;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.help.UtilsMethod;

/**
 * Switches the client to another local app. Blocking: call it on a worker thread; the home is
 * rebuilt by the next FragmentHomeActivity.onResume.
 */
public class LocationChangeUtils {
	private static LocationChangeUtils instance;

	public static synchronized LocationChangeUtils getInstance() {
		if (instance == null) {
			instance = new LocationChangeUtils();
		}
		return instance;
	}

	public void doChange(LocalAppEntity app, Context context) {
		// Network call on the calling thread.
		InitEntity initEntity = HttpRequestHelper.getInitInfo(app.getAppId() + "");
		// A failed request leaves the current app as it is.
		if (initEntity == null) {
			return;
		}
		// The in-memory init info is updated first. It is then persisted, so the next start loads
		// the same app.
		UtilsMethod.setInitInfo(initEntity);
		SharedPreferencesBase sp = SharedPreferencesBase.getInstance(context);
		sp.saveParams("initInfo", GsonTools.toJson(initEntity));
		sp.saveParams("LocalAppSwitch", initEntity.getLocalAppSwitch());
		sp.saveParams("homeTitle", app.getAppName());
		// Answers and menu items of the old app must not be shown for the new one.
		UIApplication.application.getCacheManager().clear();
		UIApplication.application.removeParam("homeItems");
		// Set last, so the rebuild it triggers sees the new init info and the cleared caches.
		UIMainApplication.isChangeApp = true;
	}
}
