package net.dravator.main.common;

/**
 * Build settings of the app: the home page style that TemplateLogic.initHomeStyle picks, and
 * which home the start opens.
 */
public class Appconfig {

	/**
	 * Static and mutable; these values hold unless code sets them at runtime.
	 */
	public static HomeStyle homeStyle = HomeStyle.NMATION;

	/** true: the start opens the grid home (HomeActivity) in place of FragmentHomeActivity */
	public static boolean gridHome = false;

	public enum HomeStyle {
		DEFAULT, ADVROTATION, COMBINATION, NMATION
	}
}
