package com.umeng.socialize.controller;

/** Stand-in for the share SDK's WeChat handler: the link and the title a WeChat share carries. */
public class UMWXHandler {
	final String url;
	String title;

	public UMWXHandler(String url) {
		this.url = url;
	}

	public void setWXTitle(String title) {
		this.title = title;
	}

	public void setCircleTitle(String title) {
		this.title = title;
	}
}
