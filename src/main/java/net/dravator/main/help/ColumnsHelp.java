package net.dravator.main.help;

import android.text.TextUtils;

import java.util.List;

import net.dravator.temp.application.UIApplication;
import net.dravator.temp.file.SharedPreferencesBase;

/**
 * The column ids the user chose in the column editor, kept in the preferences as ",id1,id2,".
 */
public class ColumnsHelp {
	private static ColumnsHelp instance;

	public static synchronized ColumnsHelp getInstance() {
		if (instance == null) {
			instance = new ColumnsHelp();
		}
		return instance;
	}

	public boolean contains(String id) {
		// The commas on both sides make the match whole-id, so "1" does not match ",12,".
		return SharedPreferencesBase.getInstance(UIApplication.application).getStrParams("columns")
				.contains("," + id + ",");
	}

	public void save(List<String> ids) {
		SharedPreferencesBase.getInstance(UIApplication.application).saveParams("columns",
				ids.isEmpty() ? "" : "," + TextUtils.join(",", ids) + ",");
	}
}
