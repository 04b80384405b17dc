package net.dravator.temp.data;

/**
 * The app's settings; UtilsMethod.setInitInfo fills them from the init info. [0] the server base
 * (ends with "/"), [1] appId, [2] weather city code, [3] map key, [4] download/share link,
 * [5] WeiXin app id, [8] Sina WeiBo link, [9] app name, [10] register link, [11] zgws site id,
 * [12] about link, [13] register type.
 */
public class TempHttpParams {
	/**
	 * [8] starts null and the rest empty. [1] also fills in appId for every POST that lacks one.
	 */
	public static String[] appConfing = { "http://localhost:8105/", "1", "", "", "", "", "", "", null,
			"新闻门户", "", "", "", "" };
}
