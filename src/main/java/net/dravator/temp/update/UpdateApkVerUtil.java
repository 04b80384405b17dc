/*
 * Both public entry points run the same check. A BaseAction posts action General/GetVersion in its
 * background step and keeps the parsed JsonObject as its data. Its listener's onPostExecute then
 * compares the server's versionCode with the installed one and, if the server's is newer, shows a
 * dialog whose positive button passes the server's url to DownLoadApk. tellLatest only decides
 * whether an up-to-date result is reported with a toast.
 */
package net.dravator.temp.update;

import java.util.HashMap;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.google.gson.JsonObject;

import net.dravator.temp.action.BaseAction;
import net.dravator.temp.data.HttpRequestHelper;
import net.dravator.temp.dialog.ToastView;

/** Asks the server for the newest version (General/GetVersion) and offers to download a newer one. */
public class UpdateApkVerUtil {
	public void autoUpdateVerCheck(Context context) {
		check(context, false);
	}

	/** as autoUpdateVerCheck, and says so when the app is up to date */
	public void checkVersion(Context context) {
		check(context, true);
	}

	/**
	 * tellLatest is false for the silent automatic check and true for a check the user asked for.
	 */
	private void check(final Context context, final boolean tellLatest) {
		final BaseAction action = new BaseAction(context) {
			@Override
			protected void doInbackground() {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("action", "General/GetVersion");
				data = HttpRequestHelper.getData(HttpRequestHelper.request(params), JsonObject.class);
			}
		};
		action.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				// A null result, from a failed request or parse, ends the check silently even when
				// tellLatest is set.
				JsonObject version = (JsonObject) action.getData();
				if (version == null)
					return;
				// If the package lookup fails, current stays 0, so any positive server versionCode
				// offers an update.
				int current = 0;
				try {
					current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
				} catch (PackageManager.NameNotFoundException e) {
				}
				// A server versionCode of 12 against an installed 11 opens the dialog. 12 against
				// 12 shows a toast only when tellLatest is set.
				if (version.get("versionCode").getAsInt() > current) {
					final String url = version.get("url").getAsString();
					new AlertDialog.Builder(context).setTitle("发现新版本 " + version.get("versionName").getAsString())
							.setPositiveButton("更新", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									DownLoadApk.downloadApk(url, context);
								}
							}).setNegativeButton("取消", null).show();
				} else if (tellLatest) {
					ToastView.showToast("已是最新版本");
				}
			}
		});
		action.execute(true);
	}
}
