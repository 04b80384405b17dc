package com.chinainternetthings.fragment;

import net.dravator.main.fragment.NMTxtNewsFragment;

/**
 * 现场: the news list of an on-the-scene module (type 16002).
 */
public class XianChangListFragment extends NMTxtNewsFragment {

	/**
	 * mid picks the module; the action and the type 16002 are the same for every 现场 list.
	 */
	public XianChangListFragment(String mid) {
		super(false, mid, "News/getnewslist", "16002");
	}
}
