package net.dravator.temp.fragment;

import net.dravator.main.fragment.ConventListFragment;

/**
 * 主题: the theme's child modules (from action), two pictures per row.
 */
public class ThemePhotoFragment extends ConventListFragment {

	public ThemePhotoFragment(String mid, String action) {
		// moduleType is left null; the action is passed as given.
		super(mid, action, null);
	}
}
