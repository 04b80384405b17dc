/*
 * Makes a list that refreshes when pulled down and loads more when its footer is tapped. Dragging
 * down at the top grows the header's text line, and releasing past a threshold starts a refresh. A
 * tap on the footer starts a load. The flags refreshing and loading block a second start until the
 * caller calls stopRefresh or stopLoadMore, which the listener must do when its onRefresh or
 * onLoadMore work ends.
 */
package com.chinainternetthings.listviewrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh and a "加载更多" footer. It has exactly one header row: the
 * refresh state line, with an added head view (e.g. a carousel) below it.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	private TextView tvHeader, tvFooter;
	private FrameLayout flHeadView;
	/**
	 * Raw Y of the previous touch point; -1 means none since the last up or cancel, so the next
	 * move counts as zero distance.
	 */
	private float lastY = -1;
	private int pull;
	private final int threshold;
	private boolean refreshing, loading, loadEnable;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 50 dp in pixels (100 px at density 2), used both as the pull needed to refresh and as
		// the header height while refreshing.
		threshold = (int) (50 * getResources().getDisplayMetrics().density);
		LinearLayout header = new LinearLayout(context);
		header.setOrientation(LinearLayout.VERTICAL);
		tvHeader = line(context, "下拉刷新");
		// Height 0 keeps the line hidden until setPull grows it.
		header.addView(tvHeader, new LinearLayout.LayoutParams(-1, 0));
		flHeadView = new FrameLayout(context);
		flHeadView.setVisibility(GONE);
		header.addView(flHeadView, -1, -2);
		addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(context);
		tvFooter = line(context, "加载更多");
		tvFooter.setVisibility(GONE);
		tvFooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// loading stays true until stopLoadMore, so repeated taps start only one load.
				if (loadEnable && !loading && listener != null) {
					loading = true;
					tvFooter.setText("正在加载...");
					listener.onLoadMore();
				}
			}
		});
		footer.addView(tvFooter, -1, threshold);
		addFooterView(footer, null, false);
	}

	private static TextView line(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setText(text);
		return tv;
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnable = enable;
		tvFooter.setVisibility(enable ? VISIBLE : GONE);
	}

	/**
	 * Shows the refreshing state; the caller loads.
	 */
	public void startRefresh() {
		refreshing = true;
		tvHeader.setText("正在加载...");
		setPull(threshold);
	}

	public void stopRefresh() {
		refreshing = false;
		tvHeader.setText("下拉刷新");
		setPull(0);
	}

	public void stopLoadMore() {
		loading = false;
		tvFooter.setText("加载更多");
	}

	/**
	 * Puts a view into the header row, shown now or on showHeadView().
	 */
	public void addXHeadView(View view, boolean show) {
		flHeadView.addView(view, -1, -2);
		flHeadView.setVisibility(show ? VISIBLE : GONE);
	}

	public void showHeadView() {
		flHeadView.setVisibility(VISIBLE);
	}

	private void setPull(int height) {
		pull = Math.max(height, 0);
		tvHeader.getLayoutParams().height = pull;
		tvHeader.requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = lastY == -1 ? 0 : ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Only at the top and while not refreshing; pull > 0 lets an upward move shrink a
			// header that is already out.
			if (!refreshing && getFirstVisiblePosition() == 0 && (pull > 0 || dy > 0)) {
				// Half the finger movement is added: with a threshold of 100 px, a 250 px drag
				// gives a pull of 125, which shows the release text.
				setPull(pull + (int) (dy / 2));
				tvHeader.setText(pull > threshold ? "松开刷新数据" : "下拉刷新");
				// Pins the first row so the list does not scroll while the header grows.
				setSelection(0);
			}
			break;
		// Up, cancel and any other action end the drag: past the threshold it refreshes, otherwise
		// the header collapses.
		default:
			lastY = -1;
			if (!refreshing && pull > 0) {
				if (pull > threshold && listener != null) {
					startRefresh();
					listener.onRefresh();
				} else {
					setPull(0);
				}
			}
		}
		return super.onTouchEvent(ev);
	}
}
