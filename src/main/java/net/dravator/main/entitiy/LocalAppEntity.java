package net.dravator.main.entitiy;

/**
 * 地方应用: isTurn 0 switches this client to the app on the server, any other value opens the
 * installed package or downloads it.
 */
public class LocalAppEntity {
	private String appName;
	private int appId;
	private int isTurn;
	private String bundleAndroid;
	/**
	 * Empty string unless the answer sets it.
	 */
	private String androidStoreUrl = "";

	public String getAppName() {
		return appName;
	}

	public int getAppId() {
		return appId;
	}

	public int getIsTurn() {
		return isTurn;
	}

	public String getBundleAndroid() {
		return bundleAndroid;
	}

	public String getAndroidStoreUrl() {
		return androidStoreUrl;
	}
}
