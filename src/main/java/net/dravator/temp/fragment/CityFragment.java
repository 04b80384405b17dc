package net.dravator.temp.fragment;

import net.dravator.main.fragment.ConventGridFragment;

/**
 * 城市板块: the city's child modules as a grid.
 */
public class CityFragment extends ConventGridFragment {

	public CityFragment(String mid) {
		// Takes only mid; ConvenienceFragment is built the same way.
		super(mid);
	}
}
