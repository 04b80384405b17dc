/*
 * Queues a URL with the system DownloadManager, then shows a toast, and returns at once without
 * keeping the download id. The file is named after the URL's last path segment, and the
 * notification stays after the download completes.
 */
package net.dravator.temp.update;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import net.dravator.temp.dialog.ToastView;

/** Downloads an APK into the public Download directory with the system's DownloadManager. */
public class DownLoadApk {
	public static void downloadApk(String url, Context context) {
		Uri uri = Uri.parse(url);
		String name = uri.getLastPathSegment();
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setMimeType("application/vnd.android.package-archive");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name == null ? "update.apk" : name);
		((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
		ToastView.showToast("开始下载");
	}
}
