package net.dravator.temp.fragment;

import net.dravator.main.fragment.ConventGridFragment;

/**
 * The convenience services (child modules) as a grid of titles only.
 */
public class SimpleConvenienceFragment extends ConventGridFragment {

	public SimpleConvenienceFragment(String mid) {
		super(mid);
		// Set after super, overriding the parent's value, so only titles show.
		showImg = false;
	}
}
