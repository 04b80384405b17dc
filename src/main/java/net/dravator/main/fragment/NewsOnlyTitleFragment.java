package net.dravator.main.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;

import com.ab.base.adapter.PowerAdapter;
import com.chinainternetthings.listviewrefresh.XListView;

import net.dravator.d0105.R;

/**
 * News list whose rows show the title only.
 */
public class NewsOnlyTitleFragment extends NMTxtNewsFragment {

	public NewsOnlyTitleFragment(boolean hasAdvert, String mId, String action,
			String showModuleType) {
		super(hasAdvert, mId, action, showModuleType);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after super so listView and its adapter already exist. A height of 0 keeps the
		// title's own layout size and only hides the other bound views.
		keepOnly(listView, R.id.tvNewsTxt, 0);
	}

	/**
	 * Shows only the row view keepId of an NMTxtNewsFragment list (nm_news_txt_item_layout), full
	 * width and that high when height is above 0; the other bound views are gone.
	 */
	public static void keepOnly(XListView listView, final int keepId, final int height) {
		// XListView adds header views, so getAdapter returns a HeaderViewListAdapter and the
		// PowerAdapter is the wrapped one.
		PowerAdapter<?> adapter = (PowerAdapter<?>) ((HeaderViewListAdapter) listView
				.getAdapter()).getWrappedAdapter();
		adapter.setViewBinder(new PowerAdapter.ViewBinder() {
			@Override
			public void binderViewValue(View parentView, View itemView, int position) {
				// The image sits in a frame with the video mark: the frame is what shows or hides.
				View v = itemView.getId() == R.id.ivNewsImg ? (View) itemView.getParent() : itemView;
				if (itemView.getId() != keepId) {
					v.setVisibility(View.GONE);
				} else if (height > 0) {
					// Only the kept view is resized; it spans the whole row.
					v.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
					v.getLayoutParams().height = height;
				}
			}
		});
	}
}
