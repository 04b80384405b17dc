package net.dravator.temp.fragment;

import net.dravator.main.fragment.ConventGridFragment;

/**
 * 便民: the convenience services (child modules) as a grid.
 */
public class ConvenienceFragment extends ConventGridFragment {

	public ConvenienceFragment(String mid) {
		// Differs from SimpleConvenienceFragment only by keeping showImg as the parent sets it.
		super(mid);
	}
}
