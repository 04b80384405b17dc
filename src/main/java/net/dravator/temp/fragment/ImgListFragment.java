/*
 * Reuses NMTxtNewsFragment's news list for a module, then passes its list to
 * NewsOnlyTitleFragment.keepOnly with the image view id and half the screen width.
 */
package net.dravator.temp.fragment;

import android.os.Bundle;

import net.dravator.d0105.R;
import net.dravator.main.fragment.NMTxtNewsFragment;
import net.dravator.main.fragment.NewsOnlyTitleFragment;

/**
 * 图片列表: the module's news as full-width images without text.
 */
public class ImgListFragment extends NMTxtNewsFragment {

	/**
	 * Defaults are no carousel and module type "13004".
	 */
	public ImgListFragment(String mid) {
		this(false, mid, "13004");
	}

	protected ImgListFragment(boolean hasAdvert, String mid, String moduleType) {
		super(hasAdvert, mid, "News/getnewslist", moduleType);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On a 1080-pixel-wide screen the value passed is 540.
		NewsOnlyTitleFragment.keepOnly(listView, R.id.ivNewsImg,
				getResources().getDisplayMetrics().widthPixels / 2);
	}
}
