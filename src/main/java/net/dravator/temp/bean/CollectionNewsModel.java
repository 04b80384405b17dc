/*
 * A plain get/set holder with no logic; each String starts as null and each int as 0 until it is
 * set.
 */
package net.dravator.temp.bean;

/** A favourite news item as it is kept in the local collection table. */
public class CollectionNewsModel {
	/**
	 * newsId is a String, while NewsModel and NewsDetailModel carry an int id, so copying an item
	 * in needs a conversion.
	 */
	private String newsId;
	private String title;
	private String newsType;
	private String imageUrlOne;
	private String date;
	private String wapUrl;
	private int type;
	private int tempType;

	public String getNewsId() { return newsId; }
	public void setNewsId(String newsId) { this.newsId = newsId; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getNewsType() { return newsType; }
	public void setNewsType(String newsType) { this.newsType = newsType; }
	public String getImageUrlOne() { return imageUrlOne; }
	public void setImageUrlOne(String imageUrlOne) { this.imageUrlOne = imageUrlOne; }
	public String getDate() { return date; }
	public void setDate(String date) { this.date = date; }
	public String getWapUrl() { return wapUrl; }
	public void setWapUrl(String wapUrl) { this.wapUrl = wapUrl; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public int getTempType() { return tempType; }
	public void setTempType(int tempType) { this.tempType = tempType; }
}
