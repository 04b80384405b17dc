package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.umeng.socialize.bean.CallbackConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;

import java.util.List;

/**
 * Stand-in for the share SDK's service: openShare lists the platforms of the config in a dialog; a
 * choice hands the text to Android (SMS to the SMS app, others to a send chooser) and reports
 * onStart / onComplete to the registered listeners.
 */
public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();
	private final SocializeEntity entity = new SocializeEntity();
	private String content = "";
	private UMediaObject media;

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		this.content = content;
	}

	public void setShareMedia(UMediaObject media) {
		this.media = media;
	}

	/** Only text is handed over, so the image is not used. */
	public void setShareImage(UMImage image) {
	}

	public void registerListener(CallbackConfig.ICallbackListener listener) {
		config.registerListener(listener);
	}

	/** The flag changes nothing in this stand-in. */
	public void openShare(final Activity activity, boolean flag) {
		final List<SHARE_MEDIA> platforms = config.getPlatforms();
		String[] names = new String[platforms.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = platforms.get(i).toString();
		}
		new AlertDialog.Builder(activity).setTitle("分享到").setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				share(activity, platforms.get(which));
			}
		}).show();
	}

	private void share(Activity activity, SHARE_MEDIA platform) {
		List<CallbackConfig.ICallbackListener> listeners = config.getListeners();
		for (CallbackConfig.ICallbackListener l : listeners) {
			if (l instanceof SocializeListeners.SnsPostListener) {
				((SocializeListeners.SnsPostListener) l).onStart();
			}
		}
		Intent intent;
		if (platform == SHARE_MEDIA.SMS) {
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			intent.putExtra("sms_body", media instanceof SmsShareContent ? ((SmsShareContent) media).text : content);
		} else {
			UMWXHandler wx = config.getWXHandler(platform);
			String text = content;
			Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
			if (wx != null) {
				send.putExtra(Intent.EXTRA_SUBJECT, wx.title);
				if (!TextUtils.isEmpty(wx.url) && !text.contains(wx.url)) {
					text = text + " " + wx.url;
				}
			}
			send.putExtra(Intent.EXTRA_TEXT, text);
			intent = Intent.createChooser(send, platform.toString());
		}
		// eCode is 200 as soon as Android starts the chosen app, whether or not anything is then
		// sent, and 404 when no app takes the intent. The real SDK posts the share to the platform
		// itself and reports the result of that post.
		int eCode = 200;
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			eCode = 404;
		}
		for (CallbackConfig.ICallbackListener l : listeners) {
			if (l instanceof SocializeListeners.SnsPostListener) {
				((SocializeListeners.SnsPostListener) l).onComplete(platform, eCode, entity);
			}
		}
	}
}
