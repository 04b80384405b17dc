package net.dravator.main.action;

import android.content.Context;

import java.util.HashMap;

import net.dravator.main.entitiy.LocalItemEntity;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.data.HttpRequestHelper;

/**
 * Loads the local apps grouped by area; data is an ArrayList<LocalItemEntity>, or null on failure.
 */
public class LocalAction extends BaseAction {

	public LocalAction(Context context) {
		super(context);
	}

	@Override
	protected void doInbackground() {
		// The action name is the only parameter, so the whole list comes in one request.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("action", "General/GetAppLocalList");
		data = HttpRequestHelper.getList(HttpRequestHelper.request(params), LocalItemEntity.class);
	}
}
