/*
 * Shows a tab strip above a swipeable pager of fragments. onCreate inflates the layout, looks up
 * the pager, the progress bar and the tab view, and attaches an empty PagerFragmentAdapter to the
 * pager. A subclass then calls addData with its fragments and tab titles. That call fills the
 * adapter, binds the tab strip to the pager and forwards every page-change event to the tab strip,
 * so the tab indicator follows swipes. currentPage reads the pager's selected index.
 */
package net.dravator.main.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.ProgressBar;

import java.util.ArrayList;

import net.dravator.d0105.R;
import net.dravator.main.view.tab.PagerSlidingTabView;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.adapter.PagerFragmentAdapter;
import net.dravator.temp.adapter.TvItemTabAdapter;
import net.dravator.temp.view.UITabViewPager;

public class BasePageActivity extends BaseActivity
{

	private PagerSlidingTabView tabTVNavigation;

	private TvItemTabAdapter tabAdapter;
	protected PagerFragmentAdapter pagerFragmentAdapter;
	protected UITabViewPager viewPager;
	protected ProgressBar proloading=null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
			setContentView(R.layout.base_news_page_layout);
			super.onCreate(savedInstanceState);
			viewPager = (UITabViewPager) findViewById(R.id.viewPager);
			this.proloading=(ProgressBar) findViewById(R.id.proloading);
			tabTVNavigation = (PagerSlidingTabView) findViewById(R.id.tabTVNavigation);
			this.tabAdapter = new TvItemTabAdapter(this);
			Log.e("basepage", "in base pagefragment init^");
			pagerFragmentAdapter = new  PagerFragmentAdapter(getSupportFragmentManager());
				viewPager.setAdapter(pagerFragmentAdapter);
	}


	/**
	 * Tabs are added only when the title list is non-empty. The pager is refreshed whenever the
	 * fragment list is non-null, even if the titles are null, in which case the adapter receives
	 * null titles.
	 */
	public void addData(final ArrayList<Fragment> alArrayList,ArrayList<Object> alNavigation)
	{
		if (alNavigation != null && alNavigation.size() > 0)
		{
			tabAdapter.addTab(alNavigation);
			
		}
		
		if(alArrayList != null )
		{
			pagerFragmentAdapter.setTitel(alNavigation);
			pagerFragmentAdapter.setFragments(alArrayList);
			pagerFragmentAdapter.notifyDataSetChanged();
			// The tab strip is bound only after notifyDataSetChanged, so it attaches to a pager
			// whose adapter already holds the new fragments.
			tabTVNavigation.setViewPager(viewPager);
			// ViewPager keeps a single listener set this way, so each addData call replaces the
			// previous one. All three callbacks pass their arguments straight through to the tab
			// strip.
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position)
				{
					tabTVNavigation.onPageSelected(position);
					Log.e("basepage", "in base pagefragment init position:"+position);
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels)
				{
					tabTVNavigation.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
				
				@Override
				public void onPageScrollStateChanged(int state)
				{
					tabTVNavigation.onPageScrollStateChanged(state);
				}
			});
		}
	}
	
	/**
	 * Returns the pager's zero-based selected page index.
	 */
	public int currentPage(){
		return viewPager.getCurrentItem();
	}

}
