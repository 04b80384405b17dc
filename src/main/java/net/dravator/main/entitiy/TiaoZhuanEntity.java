package net.dravator.main.entitiy;

/**
 * 跳转: the JSON in a module's outLink naming another app and where to download it.
 */
public class TiaoZhuanEntity {
	private String packageName;
	/**
	 * Empty string unless the outLink JSON gives a download address.
	 */
	private String androidUrl = "";

	public String getPackageName() {
		return packageName;
	}

	public String getAndroidUrl() {
		return androidUrl;
	}
}
