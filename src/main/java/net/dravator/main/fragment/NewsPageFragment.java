package net.dravator.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.ArrayList;

import net.dravator.d0105.R;
import net.dravator.main.common.TemplateLogic;
import net.dravator.main.view.tab.PagerSlidingTabView;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.view.UITabViewPager;

/**
 * Tabs of a section's child modules, each page the fragment of its module. isHomeTemp marks the
 * home-page use (COMBINATION) rather than a 15001 section.
 */
public class NewsPageFragment extends BasePageFragment {

	boolean isHomeTemp;
	private String id;
	private ShowLinkedModelAction action;

	public NewsPageFragment(String id, boolean isHomeTemp) {
		this.id = id;
		this.isHomeTemp = isHomeTemp;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The activity's tab layout; the host shows the title, so the layout's own bar is hidden.
		View view = inflater.inflate(R.layout.base_news_page_layout, null);
		view.findViewById(R.id.rlTitleLayout).setVisibility(View.GONE);
		viewPager = (UITabViewPager) view.findViewById(R.id.viewPager);
		proloading = (ProgressBar) view.findViewById(R.id.proloading);
		tabTVNavigation = (PagerSlidingTabView) view.findViewById(R.id.tabTVNavigation);
		init();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		action = ConventGridFragment.loadChildren(getActivity(), id, new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
				proloading.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPostExecute() {
				proloading.setVisibility(View.GONE);
				ArrayList<Object> items = (ArrayList<Object>) action.getData();
				if (items != null) {
					addData(pages(getActivity(), items), items);
				}
			}
		});
	}

	/** The page fragment of each child module. */
	public static ArrayList<Fragment> pages(Context context, ArrayList<Object> items) {
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		for (Object item : items) {
			fragments.add(TemplateLogic.skipToTemplate(context, (ShowLinkedModel) item, 2));
		}
		return fragments;
	}
}
