/*
 * Shows a grid menu of linked items over a background bitmap chosen by skin index, and reports
 * taps to a listener. The items come from a General/GetShowByKey request with key Jiugongge, or
 * from the list already cached in the application under "homeItems". A non-empty response is
 * written to that cache. Items with vip 0 are copied into noVipList, and resumeData fills the
 * adapter with either the full cached list or that filtered list, depending on user level.
 * onActivityCreated must run before changeLeftMenu, because it creates leftMenuAction and sets its
 * request parameters.
 */
package net.dravator.main.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dravator.d0105.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.adapter.LeftMenuAdapter;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.help.Utils;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class LeftMenuFragment extends Fragment implements View.OnClickListener {

	private GridView leftMenu;
	private FragmentHomeActivity homeActivity;
	private LeftMenuAdapter menuAdapter;

	private boolean isPause = false;

	private ItemChangeListener itemChangeListener;
	private ShowLinkedModelAction leftMenuAction;

	/**
	 * Rebuilt by initNoVipList from each new or cached item list; it is shown when no user is
	 * logged in or the user's level is not 2.
	 */
	private List noVipList =new ArrayList(); // 非vip 的子栏目集合

	private View view;

	public LeftMenuFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		homeActivity = (FragmentHomeActivity) getActivity();
		view = inflater.inflate(R.layout.left_menu_layout, null);

		// loadImageSync blocks until the bitmap is loaded; a null result leaves the layout's own
		// background in place.
		Bitmap bmp = ImageLoader.getInstance().loadImageSync(
				Utils.getResLeftMenu(UIApplication.skinIndex));

		if (bmp != null) {
			view.setBackgroundDrawable(new BitmapDrawable(bmp));
		}

		leftMenu = (GridView) view.findViewById(R.id.leftMenu);
		return view;
	}

	/**
	 * Reloads the background only when the activity's recorded skin differs from the current skin
	 * index, then records the new index so a later call with the same skin skips the reload. The
	 * menu request runs on every call, whether or not the skin changed.
	 */
	public void changeLeftMenu() {
		if (view != null && homeActivity.currSkin != UIApplication.skinIndex) {
			Bitmap bmp = ImageLoader.getInstance().loadImageSync(
					Utils.getResLeftMenu(UIApplication.skinIndex));

			if (bmp != null) {
				view.setBackgroundDrawable(new BitmapDrawable(bmp));
			}
			homeActivity.currSkin = UIApplication.skinIndex;
		}
		leftMenuAction.execute(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// isPause is set by onPause and never cleared, so every resume after the first refills
		// the adapter.
		if (isPause) {
			resumeData(false);
		}
		AnalyticsAgent.onPageStart(getActivity(), getClass().getName());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		menuAdapter = new LeftMenuAdapter(getActivity());
		leftMenu.setAdapter(menuAdapter);
		leftMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ShowLinkedModel m = (ShowLinkedModel) parent.getAdapter()
						.getItem(position);

				// itemChangeListener must have been set through setItemChangeListener before the
				// first tap.
				itemChangeListener.onItemChange(m);
				homeActivity.menu.showContent();
			}
		});

		leftMenuAction = new ShowLinkedModelAction(getActivity());
		leftMenuAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {

			}

			@Override
			public void onPostExecute() {
				Object obj = leftMenuAction.getData();
				if (obj != null) {

					List allItem = (ArrayList) obj;

					// A null or empty response leaves the cache, noVipList and the adapter as they
					// were.
					if (allItem != null && allItem.size() != 0) {

						UIApplication.application.setParam("homeItems", allItem);

						initNoVipList(allItem);

						resumeData(true);
					}
				}
			}
		});
		onLoadData();
	}

	/**
	 * Empties the adapter, then picks the list by user level: level 2 gets the cached
	 * "homeItems", any other level or no user gets noVipList. isRequest is not read.
	 */
	private void resumeData(boolean isRequest) {
		menuAdapter.clear();
		if (UIApplication.getInstance().getUserModel() != null) {
			UserModel userModel = UIApplication.getInstance().getUserModel();
			if (userModel.getLevel() == 2) {
				List items = (List) (UIApplication.application
						.getParam("homeItems"));
				// For a level 2 user with an empty or missing cache, the adapter stays empty after
				// the clear above.
				if (items != null && items.size() > 0) {
					menuAdapter.addList(items);
				}
			} else {
				menuAdapter.addList(noVipList);
			}
		} else {
			menuAdapter.addList(noVipList);
		}
	}

	public void onLoadData() {
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("action", "General/GetShowByKey");
		requestParams.put("key", "Jiugongge");
		leftMenuAction.setRequestParams(requestParams);
		List<ShowLinkedModel> allTopTabs = (List<ShowLinkedModel>) UIApplication.application
				.getParam("homeItems");

		// With a cached list the menu is filled from it straight away by the user's level; the
		// request runs only when nothing is cached.
		if (allTopTabs != null) {
			initNoVipList(allTopTabs);
			resumeData(false);
			menuAdapter.notifyDataSetChanged();
		} else {
			leftMenuAction.execute(true);
		}
	}

	public void setItemChangeListener(ItemChangeListener itemChangeListener) {
		this.itemChangeListener = itemChangeListener;
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {
		default:
			break;
		}
	}

	public interface ItemChangeListener {
		public void onItemChange(ShowLinkedModel m);
	}

	/**
	 * Replaces noVipList with the ShowLinkedModel entries whose vip value is 0, keeping input
	 * order and skipping other object types. Example: vip values 0, 1, 0 leave the first and third
	 * items.
	 */
	public void initNoVipList(List itemList) {

		noVipList.clear();
		for (Object obj : itemList) {
			if (obj instanceof ShowLinkedModel) {
				ShowLinkedModel m = (ShowLinkedModel) obj;
				if (m.getVip() == 0) {
					noVipList.add(m);
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Marks the pause so the next onResume refills the adapter from the cache or from
		// noVipList.
		isPause = true;
		AnalyticsAgent.onPageEnd(getActivity(), getClass().getName());
	}
}
