package net.dravator.temp.fragment;

import net.dravator.main.fragment.NMTxtNewsFragment;

/**
 * 我的爆料: the news list of the tip-off module.
 */
public class MyBaoliaoFragment extends NMTxtNewsFragment {

	public MyBaoliaoFragment(String mid, String action, String moduleType) {
		// Like ExposureFragment, but mid comes before action.
		super(false, mid, action, moduleType);
	}
}
