/*
 * Searches News/SearchNews for the typed keyword in pages of 15 and shows the results in a news
 * adapter. A refresh clears the rows, and loading more appends to them. The text box is read at
 * each load, so later pages use whatever keyword is typed at that moment.
 */
package net.dravator.temp.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.d0105.R;
import net.dravator.main.adapter.NMNewsModleAdapter;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.NewsModelAction;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.common.Reflection;

/**
 * 舆情观察: a search box over the news (News/SearchNews) with the result list; an empty search
 * lists all news.
 */
public class PublicOpinionFragment extends BaseFragment {

	private EditText etSearch;
	private NMNewsModleAdapter adapter;
	private NewsModelAction action;

	public EditText getEtSearch() {
		return etSearch;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Uses its own layout, so it calls the base wiring itself instead of super.onCreateView.
		View view = inflater.inflate(R.layout.public_opinion_fragment, null);
		etSearch = (EditText) view.findViewById(R.id.etSearch);
		super.initXListView(view);
		super.initNotDataView(view);
		// The four views are filled from imgUrl, title, newsType and description, in that order.
		adapter = new NMNewsModleAdapter(getActivity(), R.layout.nm_news_txt_item_layout,
				new int[] { R.id.ivNewsImg, R.id.tvNewsTxt, R.id.videoPlay, R.id.tvNewssummary },
				NewsModel.class, new String[] { "imgUrl", "title", "newsType", "description" });
		listView.setAdapter(adapter);
		action = new NewsModelAction(getActivity());
		action.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				ArrayList<NewsModel> alNews = (ArrayList<NewsModel>) action.getData();
				stopRefresh();
				// A refresh replaces the rows, and loading more keeps them and appends the new
				// page.
				if (isRefresh) {
					adapter.clear();
				}
				if (alNews != null) {
					adapter.addAll(alNews, true);
				}
				// Load-more stays on only while NewsModelAction.hasNextPage accepts the size of
				// the page just received. A failed load turns it off.
				showLoadMore(alNews != null && action.hasNextPage(alNews.size()));
				// The empty view follows the adapter's count, so a failed next page keeps earlier
				// results on screen.
				if (hasData(adapter)) {
					uiNotDataView.gone();
				} else {
					uiNotDataView.show();
				}
			}
		});
		view.findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startRefresh();
			}
		});
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				startRefresh();
				// Every editor action, not only search, starts a refresh and is consumed.
				return true;
			}
		});
		// The first search runs at creation, after etSearch and action are set, since onLoadData
		// needs both.
		startRefresh();
		return view;
	}

	@Override
	public void onLoadData() {
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("action", "News/SearchNews");
		requestParams.put("keyword", etSearch.getText().toString().trim());
		requestParams.put("pageSize", "15");
		action.setRequestParams(requestParams);
		action.execute(isRefresh);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Opens the detail screen by calling TemplateLogic.skipToDetail by name, with the activity
		// and the tapped news.
		Reflection.callSkipToDetail("net.dravator.main.common.TemplateLogic", "skipToDetail",
				getActivity(), (NewsModel) parent.getItemAtPosition(position));
	}
}
