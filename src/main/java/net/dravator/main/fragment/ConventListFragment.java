package net.dravator.main.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import net.dravator.main.adapter.ConventAdapter;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.bean.ShowLinkedModel;

/**
 * A module's child modules two per row (ConventAdapter) in the refreshable list of
 * NMTxtNewsFragment; given a news action instead of CHILD_ACTION, it is that news list.
 */
public class ConventListFragment extends NMTxtNewsFragment {

	/**
	 * isModule compares against this exact string.
	 */
	public static final String CHILD_ACTION = "modilar/GetChildModilarWithImg";

	private boolean isModule;
	private String mid;
	private ConventAdapter conventAdapter;
	private ShowLinkedModelAction modelAction;

	public ConventListFragment(String id) {
		this(id, CHILD_ACTION, null);
	}

	public ConventListFragment(String id, String action, String showModuleType) {
		super(false, id, action, showModuleType);
		this.mid = id;
		// Any other action makes this a plain news list of that action.
		this.isModule = CHILD_ACTION.equals(action);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Made before super, whose first refresh already loads into it.
		conventAdapter = new ConventAdapter(getActivity());
		super.onActivityCreated(savedInstanceState);
		if (isModule) {
			// Only module lists swap out the adapter super set.
			listView.setAdapter(conventAdapter);
		}
	}

	@Override
	public void onLoadData() {
		if (!isModule) {
			super.onLoadData();
			return;
		}
		// The children come in one request, so load-more is turned off in the result.
		modelAction = ConventGridFragment.loadChildren(getActivity(), mid,
				new BaseAction.TaskListener() {
					@Override
					public void onPreExecute() {
					}

					@Override
					public void onPostExecute() {
						ArrayList<ShowLinkedModel> items = (ArrayList<ShowLinkedModel>) modelAction
								.getData();
						stopRefresh();
						showLoadMore(false);
						if (items != null) {
							conventAdapter.addAll(items, true);
						}
						// The empty view shows while the adapter holds nothing.
						if (hasData(conventAdapter)) {
							uiNotDataView.gone();
						} else {
							uiNotDataView.show();
						}
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Module cells open through ConventAdapter's own click listeners.
		if (!isModule) {
			// Only news lists open items here.
			super.onItemClick(parent, v, position, id);
		}
	}
}
