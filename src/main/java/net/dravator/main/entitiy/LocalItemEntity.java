package net.dravator.main.entitiy;

import java.util.ArrayList;

/**
 * One area and its local apps.
 */
public class LocalItemEntity {
	private String areaName;
	/**
	 * Stays null if the answer has no appList.
	 */
	private ArrayList<LocalAppEntity> appList;

	public String getAreaName() {
		return areaName;
	}

	public ArrayList<LocalAppEntity> getAppList() {
		return appList;
	}
}
