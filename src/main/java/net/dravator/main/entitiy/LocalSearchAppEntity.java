package net.dravator.main.entitiy;

import java.util.ArrayList;

/**
 * Whole answer of an app search (status, msg, data).
 */
public class LocalSearchAppEntity {
	private int status;
	private String msg;
	private ArrayList<LocalAppEntity> data;

	/**
	 * msg is kept but has no getter. data may be null.
	 */
	public int getStatus() {
		return status;
	}

	public ArrayList<LocalAppEntity> getData() {
		return data;
	}
}
