package net.dravator.temp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.chinainternetthings.listviewrefresh.XListView;

import net.dravator.d0105.R;
import net.dravator.temp.view.UINotDataView;

/**
 * Base of the list pages: wires the pull-to-refresh list and the empty view to onLoadData, with
 * isRefresh telling a refresh (true) from loading the next page (false).
 */
public class BaseFragment extends Fragment implements AdapterView.OnItemClickListener,
		XListView.IXListViewListener {

	protected XListView listView;
	protected UINotDataView uiNotDataView;
	/**
	 * Starts true so the first load counts as a refresh.
	 */
	protected boolean isRefresh = true;

	/**
	 * The plain list page (advert_news_page_layout); pages with a layout of their own override it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout params from the XML are not applied.
		View view = inflater.inflate(R.layout.advert_news_page_layout, null);
		initXListView(view);
		initNotDataView(view);
		return view;
	}

	/**
	 * Wires the list of root, found again for each new view.
	 */
	public void initXListView(View root) {
		listView = (XListView) root.findViewById(R.id.listView);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		// Load-more stays off until a loaded page calls showLoadMore(true).
		listView.setPullLoadEnable(false);
	}

	/**
	 * A click on the empty view refreshes.
	 */
	public void initNotDataView(View root) {
		uiNotDataView = (UINotDataView) root.findViewById(R.id.uiNotDataView);
		uiNotDataView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hidden first so the list shows while the refresh runs.
				uiNotDataView.gone();
				startRefresh();
			}
		});
	}

	public void startRefresh() {
		// Set before onLoadData, which reads it to pick the first page.
		isRefresh = true;
		// listView is null only before initXListView; the load still runs without the refresh
		// animation.
		if (listView != null) {
			listView.startRefresh();
		}
		onLoadData();
	}

	public void stopRefresh() {
		// Both are stopped because either gesture may have started the load.
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	public void showLoadMore(boolean show) {
		listView.setPullLoadEnable(show);
	}

	/**
	 * True when the adapter holds items.
	 */
	public boolean hasData(Adapter adapter) {
		// A null adapter counts as empty.
		return adapter != null && adapter.getCount() > 0;
	}

	public void onLoadData() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		onLoadData();
	}

	@Override
	public void onLoadMore() {
		// Set before onLoadData, which reads it to ask for the next page.
		isRefresh = false;
		onLoadData();
	}
}
