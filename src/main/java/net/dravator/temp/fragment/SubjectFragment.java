package net.dravator.temp.fragment;

import net.dravator.main.fragment.ConventListFragment;

/**
 * 专题: the subject's child modules, two per row.
 */
public class SubjectFragment extends ConventListFragment {

	public SubjectFragment(String mid) {
		// Only mid; ThemePhotoFragment passes an action instead.
		super(mid);
	}
}
