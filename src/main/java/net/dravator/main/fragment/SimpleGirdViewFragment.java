package net.dravator.main.fragment;

/**
 * Child modules of a module as a grid of titles only.
 */
public class SimpleGirdViewFragment extends ConventGridFragment {

	public SimpleGirdViewFragment(String id) {
		super(id);
		// Set after super(id) has run; the grid shows titles without images.
		showImg = false;
	}
}
