/*
 * Builds the default home as a list of rows: up to three news items for each IndexList column, one
 * IndexFlash ad row and a closing "more columns" row. The whole list is fetched in one background
 * action, and a refresh runs that action again. If a refresh fails, the old rows stay; the no-data
 * view shows only when nothing was ever loaded.
 */
package net.dravator.main.fragment;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.adapter.HomeAdapter;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.bean.HomeEntity;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.data.HttpRequestHelper;
import net.dravator.temp.fragment.BaseFragment;

/**
 * 默认首页（HomeAdapter）：每个 IndexList 栏目的前三条新闻，一条 IndexFlash 大广告，最后是“更多栏目”条。
 */
public class HomeFragment extends BaseFragment {

	private HomeAdapter homeAdapter;
	private BaseAction homeAction;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		homeAdapter = new HomeAdapter((FragmentHomeActivity) getActivity());
		listView.setAdapter(homeAdapter);
		homeAction = new BaseAction(getActivity()) {
			@Override
			protected void doInbackground() {
				// If the column list cannot be fetched, the method returns without assigning data,
				// and no rows are built.
				List<ShowLinkedModel> columns = HttpRequestHelper.getShowLinkedModelList(byKey("IndexList"));
				if (columns == null) {
					return;
				}
				ArrayList<Object> rows = new ArrayList<Object>();
				for (ShowLinkedModel column : columns) {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("action", "News/getnewslist");
					params.put("mid", column.getLinkedDataId() + "");
					params.put("moduleType", column.getShowModuleType());
					// pageSize 3 with pageIndex 1 gives each column's first three news items.
					params.put("pageSize", "3");
					params.put("pageIndex", "1");
					ArrayList<NewsModel> news = HttpRequestHelper.getList(HttpRequestHelper.request(params),
							NewsModel.class);
					// Columns with no news get no row; with three columns and one empty, the list
					// is two news rows, the ad row and the closing row.
					if (news != null && news.size() > 0) {
						rows.add(new HomeEntity(50001, new ArrayList<Object>(news)));
					}
				}
				List<ShowLinkedModel> adverts = HttpRequestHelper.getShowLinkedModelList(byKey("IndexFlash"));
				if (adverts != null && adverts.size() > 0) {
					rows.add(new HomeEntity(50003, new ArrayList<Object>(adverts)));
				}
				// The closing row is always added, even when no column has news.
				rows.add(new HomeEntity(50006, null));
				data = rows;
			}
		};
		homeAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				stopRefresh();
				showLoadMore(false);
				if (homeAction.getData() != null) {
					homeAdapter.clear();
					homeAdapter.addList((ArrayList<Object>) homeAction.getData());
					homeAdapter.notifyDataSetChanged();
					uiNotDataView.gone();
				} else if (homeAdapter.getSize() == 0) {
					uiNotDataView.show();
				}
			}
		});
		// Runs last, because the refresh it starts calls onLoadData, which executes homeAction.
		startRefresh();
	}

	@Override
	public void onLoadData() {
		homeAction.execute(true);
	}

	/**
	 * Package-private; HomeAdvCarouselFragment also builds its requests with it.
	 */
	static HashMap<String, Object> byKey(String key) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("action", "General/GetShowByKey");
		params.put("key", key);
		return params;
	}
}
