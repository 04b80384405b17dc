package net.dravator.temp.zgws;

import net.dravator.main.fragment.NMTxtNewsFragment;
import net.dravator.temp.data.TempHttpParams;

/**
 * The news list of the site module whose id is the init info's zgwsSiteId (appConfing[11]).
 */
public class MakeHomeNewsFragment extends NMTxtNewsFragment {

	public MakeHomeNewsFragment() {
		// appConfing[11] is read when the fragment is built, so later changes reach only new
		// instances.
		super(false, TempHttpParams.appConfing[11], "News/getnewslist", "16001");
	}
}
