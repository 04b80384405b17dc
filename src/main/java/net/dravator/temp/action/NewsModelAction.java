package net.dravator.temp.action;

import java.util.ArrayList;
import java.util.HashMap;

import android.content.Context;

import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.data.HttpRequestHelper;

/**
 * Asks for a page of news: execute(true) the first page, execute(false) the page after the last
 * one that came back. data is the ArrayList of NewsModel, or null on failure or when there is none.
 */
public class NewsModelAction extends BaseAction {
	private HashMap<String, Object> params;
	private int pageIndex;

	public NewsModelAction(Context context) {
		super(context);
	}

	public void setRequestParams(HashMap<String, Object> params) {
		this.params = params;
	}

	@Override
	protected void doInbackground() {
		// A refresh always asks for page 1. Otherwise it asks for the page after the last that
		// returned items: pageIndex 3 asks for 4.
		int page = isRefresh ? 1 : pageIndex + 1;
		// Copied, so the caller's map never gets pageIndex.
		HashMap<String, Object> request = new HashMap<String, Object>(params);
		request.put("pageIndex", page + "");
		ArrayList<NewsModel> list = HttpRequestHelper.getList(HttpRequestHelper.request(request), NewsModel.class);
		// An empty page counts as none, so pageIndex does not advance.
		if (list != null && list.isEmpty())
			list = null;
		if (list != null)
			pageIndex = page;
		data = list;
	}

	/** Whether a page of count items may have a next one. */
	public boolean hasNextPage(int count) {
		// A full page may have a next one: with pageSize 20, a count of 20 gives true and 19 gives
		// false. params must hold pageSize.
		return count >= Integer.parseInt(params.get("pageSize").toString());
	}
}
