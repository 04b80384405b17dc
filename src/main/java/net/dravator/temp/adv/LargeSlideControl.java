/*
 * A banner built in code: a ChildViewPager fills the frame, and a translucent one-line title sits
 * at its foot; both read one BigImageAdapter. execute() calls the request listener in a BaseAction
 * background step; a non-empty result refills the adapter and captions the first page. The play
 * runnable reposts itself every 4000 ms on the view's queue. executeStartPlay and executeStopPlay
 * add and remove it, and a single touch reports the current page.
 */
package net.dravator.temp.adv;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.temp.action.BaseAction;
import net.dravator.temp.adapter.BigImageAdapter;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.view.ChildViewPager;

/**
 * Ad banner: a pager of ad images with the current ad's title over its foot. execute() asks the
 * listener for the ads off the main thread; while playing it moves on every four seconds; a tap
 * reports the current position.
 */
public class LargeSlideControl extends FrameLayout {

	public interface CallBackRequestWebDataListener {
		List<ShowLinkedModel> requestAdvData();
	}

	public interface CallBackViewPagerOnclickListener {
		void callback(int position);
	}

	private ChildViewPager viewPager;
	private TextView tvTitle;
	private BigImageAdapter<ShowLinkedModel> adapter;
	/**
	 * A copy of the last non-empty ad list for getAlAdvertinfos. Each load replaces it with a new
	 * list and never changes it in place.
	 */
	private List<Object> alAdvertinfos = new ArrayList<Object>();
	private CallBackRequestWebDataListener requestListener;
	private CallBackViewPagerOnclickListener onclickListener;

	private final Runnable play = new Runnable() {
		@Override
		public void run() {
			// With zero or one page nothing moves, but the runnable still reposts until
			// executeStopPlay. The modulo wraps around: with 3 ads on page 2, (2 + 1) % 3 = 0 goes
			// back to the first.
			if (adapter.getCount() > 1) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount());
			}
			postDelayed(this, 4000);
		}
	};

	public LargeSlideControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ChildViewPager(context, null);
		// -1, -1 is MATCH_PARENT for width and height.
		addView(viewPager, -1, -1);
		tvTitle = new TextView(context);
		// ARGB black with alpha 0x99 (153 of 255, about 60%), so the image shows through under the
		// title.
		tvTitle.setBackgroundColor(0x99000000);
		tvTitle.setTextColor(Color.WHITE);
		tvTitle.setSingleLine(true);
		// 6 dp in pixels; at density 2.0 this is 12 px.
		int p = (int) (6 * getResources().getDisplayMetrics().density);
		tvTitle.setPadding(p, p, p, p);
		tvTitle.setVisibility(GONE);
		// Full width, wrapped height, placed at the bottom over the pager.
		addView(tvTitle, new LayoutParams(-1, -2, Gravity.BOTTOM));
		adapter = new BigImageAdapter<ShowLinkedModel>(context);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTitle(position);
			}
		});
		viewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
			@Override
			public void onSingleTouch() {
				// A tap on an empty banner reports nothing.
				if (onclickListener != null && adapter.getCount() > 0) {
					onclickListener.callback(viewPager.getCurrentItem());
				}
			}
		});
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public List<Object> getAlAdvertinfos() {
		return alAdvertinfos;
	}

	public void setCallBackRequestWebDataListener(CallBackRequestWebDataListener listener) {
		this.requestListener = listener;
	}

	public void setViewPagerOnclickListener(CallBackViewPagerOnclickListener listener) {
		this.onclickListener = listener;
	}

	/**
	 * Loads the ads; a list with items replaces what the banner shows (and its placeholder).
	 */
	public void execute() {
		final BaseAction action = new BaseAction(getContext()) {
			@Override
			protected void doInbackground() {
				// requestListener is read here in the background step, so it must be set before
				// execute().
				data = requestListener.requestAdvData();
			}
		};
		action.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				List<ShowLinkedModel> items = (List<ShowLinkedModel>) action.getData();
				// A null or empty result leaves the pages, the title and alAdvertinfos as they
				// were.
				if (items != null && items.size() > 0) {
					alAdvertinfos = new ArrayList<Object>(items);
					adapter.clear();
					adapter.addList(new ArrayList<ShowLinkedModel>(items));
					// Setting the adapter again makes the pager start over at its first page,
					// which matches showTitle(0).
					viewPager.setAdapter(adapter);
					showTitle(0);
				}
			}
		});
		action.execute(true);
	}

	public void executeStartPlay() {
		// Removing first keeps at most one pending play, so repeated starts never speed up the
		// slides.
		removeCallbacks(play);
		postDelayed(play, 4000);
	}

	public void executeStopPlay() {
		removeCallbacks(play);
	}

	private void showTitle(int position) {
		ShowLinkedModel item = adapter.getItem(position);
		// The title is hidden for any position outside the list, for example before any ads have
		// loaded.
		tvTitle.setVisibility(item != null ? VISIBLE : GONE);
		if (item != null) {
			tvTitle.setText(item.getTitle());
		}
	}
}
