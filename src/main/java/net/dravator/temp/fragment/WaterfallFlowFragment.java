package net.dravator.temp.fragment;

/**
 * 瀑布流: the module's news as a flow of images (random and title are not needed to show it).
 */
public class WaterfallFlowFragment extends ImgListFragment {

	public WaterfallFlowFragment(String mid, double random, String title) {
		// random and title are accepted but unused; only mid is passed on.
		super(mid);
	}
}
