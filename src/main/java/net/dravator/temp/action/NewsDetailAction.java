package net.dravator.temp.action;

import java.util.HashMap;

import android.content.Context;

import net.dravator.temp.bean.NewsDetailModel;
import net.dravator.temp.data.HttpRequestHelper;
import net.dravator.temp.view.BaseLocalWebView;

/** Loads a news detail; data is the NewsDetailModel, or null on failure. The caller loads the page. */
public class NewsDetailAction extends BaseAction {
	private String id;
	private String action;

	public NewsDetailAction(Context context) {
		super(context);
	}

	public void loadNewsDetail(String id, BaseLocalWebView webView, String action) {
		this.id = id;
		this.action = action;
		execute(true);
	}

	@Override
	protected void doInbackground() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The endpoint comes from the caller, so one action serves any detail request that takes
		// an id.
		params.put("action", action);
		params.put("id", id);
		data = HttpRequestHelper.getData(HttpRequestHelper.request(params), NewsDetailModel.class);
	}
}
