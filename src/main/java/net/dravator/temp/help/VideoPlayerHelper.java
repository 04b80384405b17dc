package net.dravator.temp.help;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import net.dravator.temp.dialog.ToastView;

/** Plays a video URL in the device's video player. */
public class VideoPlayerHelper {
	public static void palyVideo(String url, Activity activity, String title) {
		// A null or empty URL does nothing.
		if (TextUtils.isEmpty(url))
			return;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(url), "video/*");
		if (title != null)
			intent.putExtra(Intent.EXTRA_TITLE, title);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastView.showToast("没有可以播放视频的应用");
		}
	}
}
