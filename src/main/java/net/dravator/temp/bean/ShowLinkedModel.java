/*
 * A getter-only, Serializable entry. The tab and page adapters read getTitle(), and
 * BigImageAdapter loads its image through reflection on getImgUrl().
 */
package net.dravator.temp.bean;

import java.io.Serializable;

/** A module or link entry the server shows under a key (grid, carousel, columns). */
public class ShowLinkedModel implements Serializable {
	private int id;
	private String title;
	private String showModuleType;
	private int linkedDataId;
	private String outLink;
	private int hasComParam;
	private int vip;
	private int isDefault;
	private String imgUrl;

	public int getId() { return id; }
	public String getTitle() { return title; }
	public String getShowModuleType() { return showModuleType; }
	public int getLinkedDataId() { return linkedDataId; }
	public String getOutLink() { return outLink; }
	public int getHasComParam() { return hasComParam; }
	public int getVip() { return vip; }
	public int getIsDefault() { return isDefault; }
	/**
	 * Renaming this method breaks the banner images without any error, because BigImageAdapter
	 * finds it by name.
	 */
	public String getImgUrl() { return imgUrl; }
}
