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
public class NewsPageFragment extends BasePageFragment implements BasePageFragment.Tabs {

	boolean isHomeTemp;
	private String id;

	public NewsPageFragment(String id, boolean isHomeTemp) {
		this.id = id;
		this.isHomeTemp = isHomeTemp;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The activity's tab layout; the host shows the title, so the layout's own bar is hidden.
		View view = inflater.inflate(R.layout.base_news_page_layout, null);
		// The host shows the title, so this layout's own bar stays hidden.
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
		// Loading starts once the fragment is attached to its activity, which becomes the context
		// of every page.
		loadTabs(getActivity(), id, proloading, this);
	}

	/**
	 * Loads the child modules of section id and hands them to tabs, each with the page fragment of
	 * its module; proloading shows meanwhile.
	 */
	public static void loadTabs(final Context context, String id, final ProgressBar proloading, final Tabs tabs) {
		// The one-element array lets the listener read the action that loadChildren returns. Only
		// onPostExecute reads it, and that runs after the assignment.
		final ShowLinkedModelAction[] action = new ShowLinkedModelAction[1];
		action[0] = ConventGridFragment.loadChildren(context, id, new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
				proloading.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPostExecute() {
				proloading.setVisibility(View.GONE);
				// A null list means the request failed. No tabs are added then, and only the
				// hidden progress bar remains.
				ArrayList<Object> items = (ArrayList<Object>) action[0].getData();
				if (items != null) {
					ArrayList<Fragment> pages = new ArrayList<Fragment>();
					for (Object item : items) {
						// Pages and items stay index-aligned: page i belongs to item i, which
						// addData relies on.
						pages.add(TemplateLogic.skipToTemplate(context, (ShowLinkedModel) item, 2));
					}
					tabs.addData(pages, items);
				}
			}
		});
	}
}
