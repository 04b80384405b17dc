package net.dravator.temp.help;

/** Column titles for the title bar: at most 10 characters, then "…". */
public class TitleTxtHelper {
	public static String title(String title) {
		if (title == null)
			return "";
		title = title.trim();
		// Counts UTF-16 chars, e.g. a 12-character title keeps its first 10 plus "…".
		return title.length() > 10 ? title.substring(0, 10) + "…" : title;
	}
}
