package net.dravator.temp.action;

import android.content.Context;

import com.google.gson.JsonParser;

import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.data.CacheManager;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.data.HttpRequestHelper;

/**
 * Sends a RequestpPara and maps the whole answer to its target class; with isIndepenAnalysis a
 * failed answer gives a StatusModel instead. Success answers are cached when isCache is set.
 */
public class RequestAction extends BaseAction {
	private RequestpPara para;

	public RequestAction(Context context) {
		super(context);
	}

	public void setRequestpPara(RequestpPara para) {
		this.para = para;
	}

	@Override
	protected void doInbackground() {
		// Local copy, so a setRequestpPara during the run cannot switch requests mid-way.
		RequestpPara para = this.para;
		CacheManager cache = UIApplication.application.getCacheManager();
		String key = para.getCacheKey() != null ? para.getCacheKey() : para.getPara().toString();
		String json = para.isCache ? cache.get(key) : null;
		if (json == null)
			json = HttpRequestHelper.request(para.getPara());
		// No cache entry and no answer: data stays null.
		if (json == null)
			return;
		boolean success = HttpRequestHelper
				.success(JsonParser.parseString(json).getAsJsonObject().get("status").getAsInt());
		// Only success answers are cached, so a failure is never served again from the cache.
		if (success && para.isCache)
			cache.put(key, json);
		Class<?> target = para.isIndepenAnalysis && !success ? StatusModel.class : para.getTargetClass();
		data = GsonTools.getObject(json, target);
	}
}
