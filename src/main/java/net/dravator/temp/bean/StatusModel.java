package net.dravator.temp.bean;

/** A server answer's status, message and text data. */
public class StatusModel {
	private int status;
	private String msg;
	private String data;

	public int getStatus() { return status; }
	public String getMsg() { return msg; }
	/**
	 * The data is text; setData is the only setter.
	 */
	public String getData() { return data; }
	public void setData(String data) { this.data = data; }
}
