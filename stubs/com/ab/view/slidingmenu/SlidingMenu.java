package com.ab.view.slidingmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for the AndBase sliding menu: a frame holding the content, a left menu (the behind view)
 * and a right one (the secondary menu); showing a menu moves the content aside by the menu width.
 * Mode 0 uses the left menu, 1 the right one, 2 both; touch mode 0 opens a menu by a swipe from the
 * screen edge, 1 by a swipe anywhere.
 */
public class SlidingMenu extends FrameLayout {

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnCloseListener {
		void onClose();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private View content, menu, secondary, shown;
	private int mode, touchMode, shadowWidth, offset;
	private float fade, downX;
	private Drawable shadow;
	private OnOpenedListener openedListener;
	private OnCloseListener closeListener;
	private OnClosedListener closedListener;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchMode) {
		this.touchMode = touchMode;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = (int) getResources().getDimension(resId);
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
	}

	/** The width of content left showing beside an open menu. */
	public void setBehindOffsetRes(int resId) {
		offset = (int) getResources().getDimension(resId);
		place(menu, true);
		place(secondary, false);
	}

	/** How much darker a menu starts when it is shown; it brightens in a quarter second. */
	public void setFadeDegree(float fade) {
		this.fade = fade;
	}

	public void setOnOpenedListener(OnOpenedListener l) {
		openedListener = l;
	}

	public void setOnCloseListener(OnCloseListener l) {
		closeListener = l;
	}

	public void setOnClosedListener(OnClosedListener l) {
		closedListener = l;
	}

	void setContent(View v) {
		if (content != null) {
			removeView(content);
		}
		content = v;
		// first child: the activity's findViewById finds the content's views before the menus'
		addView(v, 0);
	}

	void setMenu(View v) {
		menu = replace(menu, v, true);
	}

	public void setSecondaryMenu(int layoutResId) {
		secondary = replace(secondary, inflate(getContext(), layoutResId, null), false);
	}

	private View replace(View old, View v, boolean left) {
		if (old != null) {
			removeView(old);
		}
		v.setVisibility(INVISIBLE);
		addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		place(v, left);
		return v;
	}

	/** A menu spans the screen but the offset, on its own side. */
	private void place(View v, boolean left) {
		if (v != null) {
			LayoutParams lp = (LayoutParams) v.getLayoutParams();
			lp.leftMargin = left ? 0 : offset;
			lp.rightMargin = left ? offset : 0;
			v.setLayoutParams(lp);
		}
	}

	public boolean isMenuShowing() {
		return shown != null;
	}

	public void showMenu() {
		open(mode == 1 ? secondary : menu);
	}

	public void showSecondaryMenu() {
		if (mode != 0) {
			open(secondary);
		}
	}

	public void toggle() {
		if (shown != null) {
			showContent();
		} else {
			showMenu();
		}
	}

	private void open(View m) {
		if (m == null || m == shown) {
			return;
		}
		if (shown != null) {
			shown.setVisibility(INVISIBLE);
		}
		shown = m;
		m.setVisibility(VISIBLE);
		m.setAlpha(1 - fade);
		m.animate().alpha(1).setDuration(250);
		shift();
		if (openedListener != null) {
			openedListener.onOpened();
		}
	}

	public void showContent() {
		if (shown == null) {
			return;
		}
		if (closeListener != null) {
			closeListener.onClose();
		}
		shown.setVisibility(INVISIBLE);
		shown = null;
		shift();
		if (closedListener != null) {
			closedListener.onClosed();
		}
	}

	private void shift() {
		int w = (getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels) - offset;
		content.setTranslationX(shown == null ? 0 : shown == menu ? w : -w);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (content != null) {
			shift();
		}
	}

	/** The menu that a horizontal move of dx from downX opens, or with a menu shown closes; or null. */
	private View swipe(float dx) {
		int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 2;
		if (shown != null) {
			return (shown == menu ? -dx : dx) > slop ? shown : null;
		}
		int edge = touchMode == 1 ? getWidth() : touchMode == 0 ? (int) (40 * getResources().getDisplayMetrics().density) : 0;
		if (dx > slop && downX < edge && mode != 1) {
			return menu;
		}
		return -dx > slop && downX > getWidth() - edge && mode != 0 ? secondary : null;
	}

	private boolean onContent(float x) {
		return x >= content.getX() && x < content.getX() + content.getWidth();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = e.getX();
			// with a menu open, a touch on the content closes it
			return shown != null && onContent(downX);
		}
		return e.getActionMasked() == MotionEvent.ACTION_MOVE && swipe(e.getX() - downX) != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getActionMasked() == MotionEvent.ACTION_UP) {
			View m = swipe(e.getX() - downX);
			if (shown == null) {
				open(m);
			} else if (m != null || onContent(downX)) {
				showContent();
			}
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shown != null && shadow != null) {
			int x = (int) content.getX() + (shown == menu ? 0 : content.getWidth() + shadowWidth);
			shadow.setBounds(x - shadowWidth, 0, x, getHeight());
			shadow.draw(canvas);
		}
	}
}
