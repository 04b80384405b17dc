/*
 * A getter-only, Serializable list item; unset fields stay null or 0.
 */
package net.dravator.temp.bean;

import java.io.Serializable;

/** A news item of a list. */
public class NewsModel implements Serializable {
	private int id;
	private int moduleType;
	private int isLink;
	private String linkUrl;
	private String title;
	private String videoUrl;
	private int upNum;
	private String wapUrl;
	private String imgUrl;
	private int newsType;
	private String description;

	public int getId() { return id; }
	public int getModuleType() { return moduleType; }
	public int getIsLink() { return isLink; }
	public String getLinkUrl() { return linkUrl; }
	public String getTitle() { return title; }
	public String getVideoUrl() { return videoUrl; }
	public int getUpNum() { return upNum; }
	public String getWapUrl() { return wapUrl; }
	/**
	 * The name matches the getImgUrl() that BigImageAdapter looks up by reflection, so NewsModel
	 * items can fill that adapter.
	 */
	public String getImgUrl() { return imgUrl; }
	public int getNewsType() { return newsType; }
	public String getDescription() { return description; }
}
