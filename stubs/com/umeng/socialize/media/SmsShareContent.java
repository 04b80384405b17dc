package com.umeng.socialize.media;

/** Stand-in for the share SDK's SMS content: the text an SMS share sends. */
public class SmsShareContent implements UMediaObject {
	public final String text;

	public SmsShareContent(String text) {
		this.text = text;
	}
}
