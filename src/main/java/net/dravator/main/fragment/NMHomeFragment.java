/*
 * Builds the home tab pager. It requests the column list with key IndexList, keeps the columns
 * that are default or saved in ColumnsHelp, and creates one page fragment per kept column with
 * TemplateLogic.skipToTemplate and type 2. VIP columns are kept only for level 2 users, and a
 * broadcast receiver reruns this filtering when the user changes. One button opens and closes the
 * column editor flColumns; closing it rebuilds the pages from the editor's chosen columns. The
 * pager, loading bar, tab strip, addData and currentPage are inherited from BasePageFragment.
 */
package net.dravator.main.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dravator.d0105.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.common.TemplateLogic;
import net.dravator.main.help.ColumnsHelp;
import net.dravator.main.view.NMColumnsView;
import net.dravator.main.view.tab.PagerSlidingTabView;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.help.UserChangeReceiver;
import net.dravator.temp.view.UITabViewPager;

public class NMHomeFragment extends BasePageFragment {

	private boolean isOpen = false;

	private NMColumnsView flColumns;
	private ImageButton ibtnCloumns;

	private ShowLinkedModelAction horizontalAction;

	private FragmentHomeActivity homeActivity;

	private UserChangeReceiver userChangeReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.home_nm_fragment, null);
		viewPager = (UITabViewPager) view.findViewById(R.id.viewPager);
		proloading = (ProgressBar) view.findViewById(R.id.proloading);
		tabTVNavigation = (PagerSlidingTabView) view
				.findViewById(R.id.tabTVNavigation);
		init();

		ibtnCloumns = (ImageButton) view.findViewById(R.id.ibtnCloumns);
		flColumns = (NMColumnsView) view.findViewById(R.id.flColumns);
		// The editor starts hidden with the open-editor button image, matching isOpen being false.
		flColumns.setVisibility(View.GONE);
		ibtnCloumns
				.setBackgroundResource(R.drawable.btn_column_edit_show_click);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		homeActivity = (FragmentHomeActivity) getActivity();

		userChangeReceiver = new UserChangeReceiver();
		String packs = UIApplication.getInstance().getPackageName();
		// The action is "userChange" plus the last segment of the package name, e.g. package x.y.z
		// gives userChangez.
		String appSign = packs.substring(packs.lastIndexOf(".") + 1,
				packs.length());
		IntentFilter mfilter = new IntentFilter("userChange" + appSign); // 只有持有相同的action的接受者才能接收此广播
		getActivity().registerReceiver(userChangeReceiver, mfilter);
		userChangeReceiver.setUserChangeListener(new UserChangeReceiver.UserChangeListener() {
					@Override
					public void change() {
						// Reloads the editor with the last fetched columns and filters them again
						// for the new user's level. allItem stays null until the first response
						// arrives, and until then initItemData does nothing.
						flColumns.setAllData(allItem);
						initItemData();
					}
				});
		initData();
		ibtnCloumns.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flColumns.setVisibility(View.VISIBLE);
				// When isOpen is true the editor is showing: this branch hides it, turns each
				// column it returns into a page and moves the pager to currentPage(). The other
				// branch opens the editor at the current page. isOpen flips at the end of every
				// click.
				if (isOpen) {
					ibtnCloumns
							.setBackgroundResource(R.drawable.btn_column_edit_show_click);
					flColumns.setVisibility(View.GONE);
					ArrayList<Object> items = flColumns.getTabColumns();
					if (items != null && items.size() != 0) {
						ArrayList<Fragment> alArrayList = new ArrayList<Fragment>();
						for (int i = 0; i < items.size(); i++) {
							ShowLinkedModel navigation = (ShowLinkedModel) items
									.get(i);
							alArrayList
									.add(TemplateLogic.skipToTemplate(
											getActivity(), navigation, 2));
						}
						// An exception from addData is printed and not rethrown, so the handler
						// still sets the pager page and closes the editor.
						try {
							addData(alArrayList, items);
						} catch (Exception e) {
							System.out.println(e.toString());
						}
					}

					viewPager.setCurrentItem(currentPage());
					flColumns.close(true);
				} else {
					flColumns.open(currentPage());
					flColumns.setVisibility(View.VISIBLE);
					ibtnCloumns
							.setBackgroundResource(R.drawable.btn_column_edit_close_click);
				}
				isOpen = isOpen ? false : true;
			}

		});
	}

	public void initData() {

		horizontalAction = new ShowLinkedModelAction(getActivity());
		horizontalAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
				proloading.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPostExecute() {
				// Hidden whether or not data arrived; a null result keeps allItem and the current
				// pages unchanged.
				proloading.setVisibility(View.GONE);
				Object obj = horizontalAction.getData();
				if (obj != null) {
					allItem = (ArrayList<Object>) obj;
					flColumns.setAllData(allItem);
					initItemData();
				}
			}
		});

		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("action", "General/GetShowByKey");
		requestParams.put("key", "IndexList");
		horizontalAction.setRequestParams(requestParams);
		horizontalAction.execute(true);
	}

	private ArrayList<Object> allItem = null;

	/**
	 * Example: A is default with vip 0, B is neither default nor saved, and C is default with vip
	 * 1. No user or a level 1 user gets a page for A only; a level 2 user gets pages for A and C.
	 * columns and alArrayList are filled together, so entry i of one matches entry i of the other.
	 */
	private void initItemData() {
		if (allItem != null && allItem.size() != 0) {
			ArrayList<Fragment> alArrayList = new ArrayList<Fragment>();
			ArrayList<Object> columns = new ArrayList<Object>();
			for (int i = 0; i < allItem.size(); i++) {

				ShowLinkedModel navigation = (ShowLinkedModel) allItem.get(i);
				if (navigation.getIsDefault() == 1
						|| ColumnsHelp.getInstance().contains(
								navigation.getId() + "")) {
					if (navigation.getVip() == 1) {
						if (UIApplication.getInstance().getUserModel() != null) {
							UserModel userModel = UIApplication.getInstance()
									.getUserModel();
							if (userModel.getLevel() == 2) {
								columns.add(allItem.get(i));
								alArrayList
										.add(TemplateLogic.skipToTemplate(
												getActivity(), navigation, 2));
							}
						}
					} else {
						columns.add(allItem.get(i));
						alArrayList.add(TemplateLogic.skipToTemplate(
								getActivity(), navigation, 2));
					}
				}
			}
			try {
				addData(alArrayList, columns);
			} catch (Exception e) {
				System.out.println(e.toString());
			}
		}
	}

	/**
	 * Builds one page per model without filtering, keeping models and pages in matching order;
	 * null or empty input returns without touching the pager.
	 */
	public void BindData(List<ShowLinkedModel> datas) {
		ArrayList<Object> items = new ArrayList<Object>();
		if (datas == null || datas.size() == 0)
			return;

		ArrayList<Fragment> alArrayList = new ArrayList<Fragment>();
		for (int i = 0; i < datas.size(); i++) {
			ShowLinkedModel navigation = datas.get(i);
			items.add(navigation);
			alArrayList.add(TemplateLogic.skipToTemplate(getActivity(),
					navigation, 2));
		}

		addData(alArrayList, items);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check covers a fragment destroyed before onActivityCreated registered the
		// receiver.
		if (userChangeReceiver != null) {
			getActivity().unregisterReceiver(userChangeReceiver);
		}
		ImageLoader.getInstance().clearMemoryCache();
		System.gc();
	}
}
