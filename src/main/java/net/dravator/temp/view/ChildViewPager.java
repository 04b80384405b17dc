/*
 * Records where each touch gesture went down and measures every later event of that gesture
 * against that point. During moves it asks the parent not to intercept while the drag is more
 * horizontal than vertical. On release within the touch slop it reports a single tap. Each event
 * is still passed to ViewPager. When there is no adapter or no page, onLayout stretches every
 * child over the pager's full area.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Pager inside a scrolling parent: keeps its horizontal drags from the parent and reports a tap.
 * While it has no pages, other children (a placeholder) fill it.
 */
public class ChildViewPager extends ViewPager {

	public interface OnSingleTouchListener {
		void onSingleTouch();
	}

	private OnSingleTouchListener onSingleTouchListener;
	/**
	 * The down point is kept between events because MOVE and UP events are measured against it.
	 */
	private float downX, downY;
	private int slop;

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// These distances are computed for every event but are only read in the MOVE and UP
		// branches.
		float dx = Math.abs(ev.getX() - downX), dy = Math.abs(ev.getY() - downY);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag with dx 30 and dy 10 passes true, so the parent leaves the gesture to the
			// pager. A drag with dx 5 and dy 20 passes false, so the parent may take it for a
			// vertical scroll.
			getParent().requestDisallowInterceptTouchEvent(dx > dy);
			break;
		case MotionEvent.ACTION_UP:
			// With a slop of 8 px, a release 3 px right and 2 px down of the down point counts as
			// a tap.
			if (dx < slop && dy < slop && onSingleTouchListener != null) {
				onSingleTouchListener.onSingleTouch();
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// With no adapter or an empty one, every child is laid out from 0,0 to the pager's width
		// and height, after the ViewPager's own layout.
		if (getAdapter() == null || getAdapter().getCount() == 0) {
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).layout(0, 0, r - l, b - t);
			}
		}
	}
}
