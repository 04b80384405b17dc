package net.dravator.main.common;

/**
 * Build settings of the app: the home page style that TemplateLogic.initHomeStyle picks.
 */
public class Appconfig {

	public static HomeStyle homeStyle = HomeStyle.NMATION;

	public enum HomeStyle {
		DEFAULT, ADVROTATION, COMBINATION, NMATION
	}
}
