package net.dravator.temp.view;

/**
 * Holds the listener types of the title bar animation; callers only name them.
 */
public class TitleBarAnimView {

	/**
	 * Both interfaces are empty, so implementing them requires no methods.
	 */
	public interface TitleBarAnimListener {
	}

	public interface ScrollOrientationListener {
	}
}
