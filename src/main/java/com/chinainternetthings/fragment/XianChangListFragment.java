package com.chinainternetthings.fragment;

import net.dravator.main.fragment.NMTxtNewsFragment;

/**
 * 现场: the news list of the on-the-scene module (the server's module 118, which holds the
 * 16002 reports; the caller passes no id).
 */
public class XianChangListFragment extends NMTxtNewsFragment {

	public XianChangListFragment() {
		super(false, "118", "News/getnewslist", "16002");
	}
}
