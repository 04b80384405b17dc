package net.dravator.temp.fragment;

/**
 * The module's news as big images without titles; flag "1" heads them with the carousel of its
 * top news, as hasAdvert does for NMTxtNewsFragment, "0" not.
 */
public class BigImgNoTitleFragment extends ImgListFragment {

	public BigImgNoTitleFragment(String mid, String flag, String moduleType) {
		// Any flag other than "1", including null, means no carousel.
		super("1".equals(flag), mid, moduleType);
	}
}
