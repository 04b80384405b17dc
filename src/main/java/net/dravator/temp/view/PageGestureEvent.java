/*
 * Feeds every touch on the given view to a single GestureDetector, whose onFling accepts a fling
 * only when its horizontal travel is at least 80 dp and at least twice its vertical travel. An
 * accepted fling reports dx < 0, meaning a leftward fling. Each call to setGestureTouchView
 * replaces the listener and sets a touch listener on the view it is given.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a horizontal fling on a view: isLeft true when it went to the left.
 */
public class PageGestureEvent {

	public interface GestureOrientationListener {
		void orientation(boolean isLeft);
	}

	private GestureDetector detector;
	private GestureOrientationListener listener;

	public PageGestureEvent(Context context) {
		// 80 dp is converted to pixels, for example 160 px at density 2.
		final float min = 80 * context.getResources().getDisplayMetrics().density;
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// A fling without a recorded start event, or made before any listener is set, is
				// not handled.
				if (e1 == null || listener == null) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				// With a 160 px minimum, dx -200 and dy 90 pass (200 ≥ 160 and 200 ≥ 180) and
				// report left. dy 120 needs 240, so that fling is rejected.
				if (Math.abs(dx) < min || Math.abs(dx) < 2 * Math.abs(e2.getY() - e1.getY())) {
					return false;
				}
				listener.orientation(dx < 0);
				return true;
			}
		});
	}

	public void setGestureTouchView(View view, GestureOrientationListener listener) {
		this.listener = listener;
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				detector.onTouchEvent(event);
				// Returning false lets the view handle the same events, such as its own scrolling
				// or clicks.
				return false;
			}
		});
	}
}
