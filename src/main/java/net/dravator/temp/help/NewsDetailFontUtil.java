package net.dravator.temp.help;

import android.content.Context;

/**
 * Steps the detail page's font size through 14, 16, 18, 20 up to the largest, then back down to
 * the smallest, and so on; fontChange tells whether the next step enlarges.
 */
public class NewsDetailFontUtil {
	public interface IFontSizeListener {
		void setFontSize(int fontSize);

		void fontChange(boolean add);
	}

	private static final int[] SIZES = { 14, 16, 18, 20 };
	/**
	 * Starts at 16, so the first step goes to 18.
	 */
	private int index = 1;
	private boolean add = true;
	private IFontSizeListener listener;

	public NewsDetailFontUtil(Context context) {
	}

	public void setFontSizeListener(IFontSizeListener listener) {
		this.listener = listener;
	}

	public void font() {
		index += add ? 1 : -1;
		// The direction turns at the ends, e.g. 16, 18, 20, 18, 16, 14, 16.
		if (index == SIZES.length - 1)
			add = false;
		else if (index == 0)
			add = true;
		if (listener != null) {
			listener.setFontSize(SIZES[index]);
			// add is the direction of the next step, already turned at an end.
			listener.fontChange(add);
		}
	}
}
