package net.dravator.temp.action;

import java.util.HashMap;

import android.content.Context;

import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.data.HttpRequestHelper;

/** Asks for a list of ShowLinkedModel; data is that ArrayList, or null on failure. */
public class ShowLinkedModelAction extends BaseAction {
	private HashMap<String, Object> params;

	public ShowLinkedModelAction(Context context) {
		super(context);
	}

	public void setRequestParams(HashMap<String, Object> params) {
		this.params = params;
	}

	@Override
	protected void doInbackground() {
		// params must be set before execute and must include the action.
		data = HttpRequestHelper.getList(HttpRequestHelper.request(params), ShowLinkedModel.class);
	}
}
