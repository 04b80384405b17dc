/*
 * Shows a module's child modules as a grid of icons and titles, and a tap opens that module
 * through TemplateLogic. loadChildren builds and starts the child-module request and is shared
 * with ConventListFragment. The grid is loaded once, when its view is created.
 */
package net.dravator.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.d0105.R;
import net.dravator.main.adapter.ConventGridAdapter;
import net.dravator.main.common.TemplateLogic;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.fragment.BaseFragment;

/**
 * Grid of a module's child modules (icon and title); a cell opens its module.
 */
public class ConventGridFragment extends BaseFragment {

	/**
	 * Read in onCreateView, so a subclass must set it before the view is created.
	 */
	protected boolean showImg = true;
	private String mid;
	private ConventGridAdapter adapter;
	private ShowLinkedModelAction action;

	public ConventGridFragment(String id) {
		this.mid = id;
	}

	/**
	 * Starts the request for the child modules of mid; the listener reads the returned action's
	 * data (an ArrayList of ShowLinkedModel, or null).
	 */
	public static ShowLinkedModelAction loadChildren(Context context, String mid,
			BaseAction.TaskListener listener) {
		ShowLinkedModelAction action = new ShowLinkedModelAction(context);
		action.setTaskListener(listener);
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("action", ConventListFragment.CHILD_ACTION);
		requestParams.put("mid", mid);
		// The request asks for CHILD_ACTION with the module id as mid.
		action.setRequestParams(requestParams);
		action.execute(true);
		return action;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built here, so the adapter and the no-data view exist before onLoadData
		// runs.
		View view = inflater.inflate(R.layout.convent_grid_fragment, null);
		GridView gridView = (GridView) view.findViewById(R.id.gridView);
		adapter = new ConventGridAdapter(getActivity(), R.layout.convent_grid_item_layout,
				new int[] { R.id.ivIcon, R.id.ivActivityTxt }, ShowLinkedModel.class,
				new String[] { "imgUrl", "title" });
		adapter.isShowImgOrText(showImg, true);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		super.initNotDataView(view);
		onLoadData();
		return view;
	}

	@Override
	public void onLoadData() {
		// The listener reads the field that is assigned from loadChildren's return value.
		action = loadChildren(getActivity(), mid, new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				ArrayList<ShowLinkedModel> items = (ArrayList<ShowLinkedModel>) action.getData();
				// Clearing before adding means that a failed request (null) empties the grid and
				// shows the no-data view, and does not keep old cells.
				adapter.clear();
				if (items != null) {
					adapter.addAll(items, true);
				}
				if (hasData(adapter)) {
					uiNotDataView.gone();
				} else {
					uiNotDataView.show();
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		TemplateLogic.skipToTemplate(getActivity(), adapter.getItem(position), 1);
	}
}
