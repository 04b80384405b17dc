package net.dravator.temp.bean;

import java.util.ArrayList;

/** One row of the home list: key 50001 news, 50002 video, 50003 advert, 50006 "more". */
public class HomeEntity {
	private int key;
	/**
	 * The row's items; what they hold depends on key.
	 */
	private ArrayList<Object> data;

	public HomeEntity(int key, ArrayList<Object> data) {
		this.key = key;
		this.data = data;
	}

	public int getKey() { return key; }
	public ArrayList<Object> getData() { return data; }
}
