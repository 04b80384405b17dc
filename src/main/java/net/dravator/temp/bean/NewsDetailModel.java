/*
 * A getter-only, Serializable holder for one news item's detail, so it can be passed in an Intent
 * or a Bundle; unset fields are null or 0.
 */
package net.dravator.temp.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** The detail of one news item. */
public class NewsDetailModel implements Serializable {
	private int id;
	private String title;
	private int upNum;
	private String commentCount;
	private String modilarTitle;
	private int newsType;
	private String imgUrl;
	private int tempType;
	private String wapUrl;
	private String shortUrl;
	/**
	 * Holds HTML text; ImageTextActivity renders it with Html.fromHtml.
	 */
	private String content;
	private String time;
	/**
	 * imgList and imgDesc line up by index. Either may be null, and imgDesc may be shorter;
	 * NewsContentActivity checks for both.
	 */
	private ArrayList<String> imgList;
	private ArrayList<String> imgDesc;

	public int getId() { return id; }
	public String getTitle() { return title; }
	public int getUpNum() { return upNum; }
	public String getCommentCount() { return commentCount; }
	public String getModilarTitle() { return modilarTitle; }
	public int getNewsType() { return newsType; }
	public String getImgUrl() { return imgUrl; }
	public int getTempType() { return tempType; }
	public String getWapUrl() { return wapUrl; }
	public String getShortUrl() { return shortUrl; }
	public String getContent() { return content; }
	public String getTime() { return time; }
	public ArrayList<String> getImgList() { return imgList; }
	public ArrayList<String> getImgDesc() { return imgDesc; }
}
