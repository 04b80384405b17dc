package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the share SDK's share image (a drawable id or a URL). This stand-in hands only text
 * to Android, so the image is not kept.
 */
public class UMImage {

	public UMImage(Context context, int resId) {
	}

	public UMImage(Context context, String url) {
	}
}
