package net.dravator.temp.fragment;

import net.dravator.main.fragment.ConventListFragment;

/**
 * Big images with titles: the module's news (News/getnewslist) or, with
 * modilar/GetChildModilarWithImg, its child modules two per row.
 */
public class BigImgAndTitleFragment extends ConventListFragment {

	public BigImgAndTitleFragment(String mid, String action, String moduleType) {
		// Arguments pass through in the same order: mid, action, moduleType.
		super(mid, action, moduleType);
	}
}
