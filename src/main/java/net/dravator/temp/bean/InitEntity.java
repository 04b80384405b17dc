/*
 * Holds start-up settings as plain fields. Only appColor has a setter, so the other values change
 * only where the fields are written directly. Unset Strings are null and unset ints are 0.
 */
package net.dravator.temp.bean;

/** The app's start settings from General/GetInitInfo. */
public class InitEntity {
	private int appColor;
	private String weatherCityCode;
	private int appId;
	private String urlInterface;
	private String baiduMapKey;
	private String urlDownload;
	private String weiXinAppId;
	private String urlSinaWeiBo;
	private String urlRegistr;
	private String zgwsSiteId;
	private String urlAbout;
	private String registrType;
	private String appName;
	private int localAppSwitch;

	public int getAppColor() { return appColor; }
	/**
	 * The only setter, so code can change the colour value after the settings are loaded.
	 */
	public void setAppColor(int appColor) { this.appColor = appColor; }
	public String getWeatherCityCode() { return weatherCityCode; }
	public int getAppId() { return appId; }
	public String getUrlInterface() { return urlInterface; }
	public String getBaiduMapKey() { return baiduMapKey; }
	public String getUrlDownload() { return urlDownload; }
	public String getWeiXinAppId() { return weiXinAppId; }
	public String getUrlSinaWeiBo() { return urlSinaWeiBo; }
	public String getUrlRegistr() { return urlRegistr; }
	public String getZgwsSiteId() { return zgwsSiteId; }
	public String getUrlAbout() { return urlAbout; }
	public String getRegistrType() { return registrType; }
	public String getAppName() { return appName; }
	public int getLocalAppSwitch() { return localAppSwitch; }
}
