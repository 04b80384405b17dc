package net.dravator.temp.fragment;

import net.dravator.main.fragment.NMTxtNewsFragment;

/**
 * News list headed by the carousel of the module's top news.
 */
public class ListWithAdvFragment extends NMTxtNewsFragment {

	public ListWithAdvFragment(String mid) {
		// Always with carousel, the news-list action and module type 14002.
		super(true, mid, "News/getnewslist", "14002");
	}
}
