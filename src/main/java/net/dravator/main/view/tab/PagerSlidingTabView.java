package net.dravator.main.view.tab;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Horizontal strip of the pager's page titles: the selected tab is red on a light ground and
 * scrolled into view, a tap on a tab opens its page. The host forwards the pager's page events.
 */
public class PagerSlidingTabView extends HorizontalScrollView {

	private LinearLayout tabs;
	private ViewPager viewPager;

	public PagerSlidingTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabs = new LinearLayout(context);
		// Wrap-content width lets the strip grow wider than the view and scroll; the height fills
		// the view.
		addView(tabs, -2, -1);
	}

	/**
	 * Rebuilds the tabs from the pager's adapter.
	 */
	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		tabs.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// Padding of 12dp in pixels, e.g. 36 px at density 3.
		int p = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(p, 0, p, 0);
			tab.setTextSize(16);
			final int page = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(page);
				}
			});
			tabs.addView(tab, -2, -1);
		}
		// Marks the pager's current page at once, since page events arrive only on a change.
		onPageSelected(pager.getCurrentItem());
	}

	public void onPageSelected(int position) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			tab.setTextColor(i == position ? 0xFFC62828 : 0xFF212121);
			tab.setBackgroundColor(i == position ? 0xFFFFEBEE : 0);
		}
		// A position with no tab leaves every tab unmarked and skips the scroll.
		View tab = tabs.getChildAt(position);
		if (tab != null) {
			// Centres the tab: left 400, width 100, view 500 gives a scroll to 200.
			// HorizontalScrollView clamps the scroll to its range, so early tabs stop at 0.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
	}

	/**
	 * Empty: the strip only reacts to selection.
	 */
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageScrollStateChanged(int state) {
	}
}
