/*
 * Starts the camera or the gallery through startActivityForResult, tagged with one of two request
 * codes, and turns the picture that comes back into a JPEG in the cache directory. The host
 * Activity must pass its own onActivityResult arguments to this class's onActivityResult, which
 * returns a MediaEntity holding the file's path. A camera result is the bitmap in the intent's
 * extras. A gallery image is read twice: first for its size only, then downsampled. Each result
 * overwrites the same media.jpg, so a caller should use the path before the next pick.
 */
package net.dravator.temp.media;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 调用系统相机或相册取图；结果在 Activity.onActivityResult 里交回，压缩成 JPEG 存进缓存目录。
 */
public class SysMedia {

	/**
	 * The two request codes let onActivityResult tell its own results apart and return null for
	 * any other request.
	 */
	public static final int TAKE_PHOTO = 1001;
	public static final int PICK_PHOTO = 1002;

	private Activity activity;

	public SysMedia(Activity activity) {
		this.activity = activity;
	}

	public void takePhoto() {
		activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
	}

	public void pickPhoto() {
		activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO);
	}

	/** The picked image, or null for another request, a cancel or an unreadable picture. */
	public MediaEntity onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed activity, a missing intent or a foreign request code ends here
		// before anything is decoded.
		if (resultCode != Activity.RESULT_OK || data == null
				|| (requestCode != TAKE_PHOTO && requestCode != PICK_PHOTO)) {
			return null;
		}
		try {
			Bitmap bitmap;
			if (requestCode == TAKE_PHOTO) {
				// without EXTRA_OUTPUT the camera hands back a small bitmap
				bitmap = (Bitmap) data.getExtras().get("data");
			} else {
				ContentResolver resolver = activity.getContentResolver();
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				// With inJustDecodeBounds set, this pass only fills outWidth and outHeight and
				// builds no bitmap.
				BitmapFactory.decodeStream(resolver.openInputStream(data.getData()), null, options);
				// The larger side is divided by 800 in integer division, with a floor of 1. A
				// 3000x2000 image gives 3, and a 600x400 image gives 0, which is raised to 1 so it
				// is decoded at full size.
				options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 800);
				options.inJustDecodeBounds = false;
				// The stream is opened again because the bounds pass already read the first one.
				bitmap = BitmapFactory.decodeStream(resolver.openInputStream(data.getData()), null, options);
			}
			// The fixed name means each new result replaces the previous file.
			File file = new File(activity.getCacheDir(), "media.jpg");
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
			MediaEntity media = new MediaEntity();
			media.setPath(file.getPath());
			return media;
		} catch (Exception e) {
			return null;
		}
	}
}
