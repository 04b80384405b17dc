package net.dravator.temp.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of a tab page.
 */
public class UITabViewPager extends ViewPager {

	/**
	 * Behaves as a plain ViewPager; only the type differs.
	 */
	public UITabViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
