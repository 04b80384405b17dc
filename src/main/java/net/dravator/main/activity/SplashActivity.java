package net.dravator.main.activity;

import android.app.Activity;
import android.os.Bundle;

import net.dravator.main.common.Appconfig;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.bean.InitEntity;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.data.HttpRequestHelper;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.help.UtilsMethod;

/**
 * 启动页: takes the stored init info, or asks the server for it, applies it and opens the home
 * (the grid home when Appconfig.gridHome is set).
 */
public class SplashActivity extends Activity {
	private BaseAction initAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final SharedPreferencesBase sp = SharedPreferencesBase.getInstance(this);
		initAction = new BaseAction(this) {
			@Override
			protected void doInbackground() {
				// A stored copy is used first. The server is asked only when nothing is stored or
				// the stored JSON does not parse. Once saved, later starts never ask the server
				// here.
				InitEntity initEntity = GsonTools.getObject(sp.getStrParams("initInfo"), InitEntity.class);
				data = initEntity != null ? initEntity : HttpRequestHelper.getInitInfo(TempHttpParams.appConfing[1]);
			}
		};
		initAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				InitEntity initEntity = (InitEntity) initAction.getData();
				// Without init info the home opens with the built-in settings.
				if (initEntity != null) {
					UtilsMethod.setInitInfo(initEntity);
					// This saved JSON is what the next start reads.
					sp.saveParams("initInfo", GsonTools.toJson(initEntity));
					sp.saveParams("LocalAppSwitch", initEntity.getLocalAppSwitch());
					sp.saveParams("homeTitle", initEntity.getAppName());
				}
				// The home opens whether or not the init info arrived.
				if (Appconfig.gridHome) {
					HomeActivity.launcher(SplashActivity.this);
				} else {
					FragmentHomeActivity.launcher(SplashActivity.this);
				}
				// Finished, so back from the home does not return to this page.
				finish();
			}
		});
		initAction.execute(true);
	}
}
