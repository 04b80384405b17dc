package com.chinainternetthings.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.dravator.d0105.R;

/**
 * Shows a network image in an ImageView through universal-image-loader (memory and disc cache),
 * with a stand-in while it loads, for an empty address and on failure.
 */
public class ImageLoaderUtil {

	public static void display(ImageView imageView, String url) {
		// The default placeholder is the loading colour.
		display(imageView, url, R.color.views_img_loading);
	}

	/**
	 * The placeholder is used while loading, for a null or empty address, and on failure. The
	 * options are built anew on each call.
	 */
	public static void display(ImageView imageView, String url, int placeholder) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(placeholder).showImageForEmptyUri(placeholder)
				.showImageOnFail(placeholder).cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
}
