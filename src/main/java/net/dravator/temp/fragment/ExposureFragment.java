package net.dravator.temp.fragment;

import net.dravator.main.fragment.NMTxtNewsFragment;

/**
 * 曝光台: the news list of the exposure module; the action comes first.
 */
public class ExposureFragment extends NMTxtNewsFragment {

	public ExposureFragment(String action, String mid, String moduleType) {
		// Reordered for the parent: no carousel, then mid, action, moduleType.
		super(false, mid, action, moduleType);
	}
}
