package net.dravator.d0105.wxapi;

/**
 * Holds the id of the news being shared, for the WeChat side of a share.
 */
public class WXData {
	/**
	 * Created once when the class loads; newsId stays null until set.
	 */
	private static WXData instance = new WXData();
	private String newsId;

	public static WXData getInstance() {
		return instance;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getNewsId() {
		return newsId;
	}
}
