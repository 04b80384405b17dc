package net.dravator.main.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;

import java.util.ArrayList;

import net.dravator.main.view.tab.PagerSlidingTabView;
import net.dravator.temp.adapter.PagerFragmentAdapter;
import net.dravator.temp.adapter.TvItemTabAdapter;
import net.dravator.temp.view.UITabViewPager;

/**
 * Fragment twin of BasePageActivity: a tab strip over a pager of fragments. Subclasses find
 * viewPager, proloading and tabTVNavigation in their layout, then call init().
 */
public class BasePageFragment extends Fragment {

	/** Takes the pages and their tabs, as addData here and in BasePageActivity does. */
	public interface Tabs {
		void addData(ArrayList<Fragment> pages, ArrayList<Object> tabs);
	}

	/**
	 * Subclasses must set tabTVNavigation, viewPager and proloading before init and addData.
	 */
	protected PagerSlidingTabView tabTVNavigation;

	private TvItemTabAdapter tabAdapter;
	protected PagerFragmentAdapter pagerFragmentAdapter;
	protected UITabViewPager viewPager;
	protected ProgressBar proloading = null;

	/**
	 * support-v4 r7 has no child fragment manager, so the pages go into the manager this fragment
	 * is in; the pager gets an id of its own so they find it even when several pagers share the
	 * layout id.
	 */
	public void init() {
		tabAdapter = new TvItemTabAdapter(getActivity());
		// View.generateViewId needs API level 17.
		viewPager.setId(View.generateViewId());
		pagerFragmentAdapter = new PagerFragmentAdapter(getFragmentManager());
		viewPager.setAdapter(pagerFragmentAdapter);
	}

	/**
	 * As BasePageActivity.addData: each call replaces the pages and rebuilds the tabs.
	 */
	public void addData(ArrayList<Fragment> alArrayList, ArrayList<Object> alNavigation) {
		// A null or empty tab list leaves the old tabs in place.
		if (alNavigation != null && alNavigation.size() > 0) {
			tabAdapter.addTab(alNavigation);
		}
		if (alArrayList != null) {
			// Titles and pages are set and notified before setViewPager, so the strip builds from
			// the new set.
			pagerFragmentAdapter.setTitel(alNavigation);
			pagerFragmentAdapter.setFragments(alArrayList);
			pagerFragmentAdapter.notifyDataSetChanged();
			tabTVNavigation.setViewPager(viewPager);
			// Replaces any earlier listener. It passes on all three callbacks so the strip follows
			// swipes.
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					tabTVNavigation.onPageSelected(position);
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					tabTVNavigation.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}

				@Override
				public void onPageScrollStateChanged(int state) {
					tabTVNavigation.onPageScrollStateChanged(state);
				}
			});
		}
	}

	/**
	 * 0 before any page is shown. viewPager must already be set.
	 */
	public int currentPage() {
		return viewPager.getCurrentItem();
	}
}
