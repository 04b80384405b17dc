/*
 * Builds share text for news items, images and the app itself, sets up the WeChat friend and
 * moments handlers with a link, and opens the share panel through one static social service.
 * getStance must run first: it stores the latest context, which must be an Activity because the
 * panel opening casts it, and on its first call it creates the service and hides several
 * platforms. Each share method stores a news id, and the completion listener reads that id later.
 * The listener logs analytics events per platform, sends the share log through
 * UtilsMethod.submitShareLog and then unregisters itself.
 */
package net.dravator.temp.help;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.bean.CallbackConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMWXHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;

import net.dravator.d0105.wxapi.WXData;
import net.dravator.d0105.R;
import net.dravator.temp.bean.NewsDetailModel;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.data.TempHttpParams;

/**
 * 分享
 */
public class ShareUtil
{
	/**
	 * Created in init and used directly by every share method, so getStance must have run before
	 * any share.
	 */
	private static UMSocialService controller;
	private static ShareUtil shareUtil = null;
	/**
	 * Replaced on every getStance call, so string lookups, images and the share panel always use
	 * the most recent caller's context.
	 */
	private static Context mContext;

	/**
	 * Holds the id of the item being shared until the completion callback reads it. It is empty
	 * for shares of the app itself.
	 */
	private static String newsId = "";

	/**
	 * Only the first call builds the singleton and runs init. Later calls only swap the stored
	 * context.
	 */
	public static ShareUtil getStance(Context context)
	{
		mContext = context;
		if (shareUtil == null)
		{
			shareUtil = new ShareUtil();
			init(context);
		}
		return shareUtil;
	}

	/**
	 * Creates the service lazily, but without the settings that init applies.
	 */
	public static UMSocialService getController()
	{
		if (controller == null)
		{
			controller = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
		}
		return controller;
	}

	/**
	 * Turns off the default share location and hides the listed platforms. These settings stay on
	 * the shared service for all later shares.
	 */
	private static void init(Context context)
	{
		controller = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
		controller.getConfig().setDefaultShareLocation(false);

		controller.getConfig().removePlatform(SHARE_MEDIA.DOUBAN);
		controller.getConfig().removePlatform(SHARE_MEDIA.RENREN);
		controller.getConfig().removePlatform(SHARE_MEDIA.QQ);
		controller.getConfig().removePlatform(SHARE_MEDIA.TENCENT);
		controller.getConfig().removePlatform(SHARE_MEDIA.EMAIL);
		controller.getConfig().removePlatform(SHARE_MEDIA.TENCENT);
		controller.getConfig().removePlatform(SHARE_MEDIA.QZONE);
	}

	/**
	 * share then uses the combined text as the WeChat title, the share text and the SMS body.
	 */
	public void shareNews(NewsDetailModel np, String newsid)
	{
		this.newsId = newsid;
		String content = mContext.getString(R.string.share_content);
		content = String.format(content, np.getTitle(),
				TempHttpParams.appConfing[9]);
		// The short URL, or appConfing[4] when it is empty, is appended to the text and also used
		// as the WeChat link.
		String url = TextUtils.isEmpty(np.getShortUrl()) ? TempHttpParams.appConfing[4] : np.getShortUrl();
		share(content + url, url);
	}

	/**
	 * Differs from share in three ways: it uses the news image, falling back to the launcher icon
	 * when the image URL is empty; it keeps the bare title as the WeChat title; and the text body
	 * carries the title plus the link.
	 */
	public void shareDetailNews(NewsDetailModel np, String newsid)
	{
		this.newsId = newsid;
		String title = np.getTitle();
		UMImage imageurl = null;
		if (TextUtils.isEmpty(np.getImgUrl()))
		{
			imageurl = new UMImage(mContext, R.drawable.ic_launcher);
		}
		else
		{
			imageurl = new UMImage(mContext, np.getImgUrl());
		}
		String url = TempHttpParams.appConfing[4];
		if (!TextUtils.isEmpty(np.getShortUrl()))
		{
			url = np.getShortUrl();
		}

		WXData.getInstance().setNewsId(newsId);

		// appConfing[5] is filled from the WeChat app id in UtilsMethod.setInitInfo. url becomes
		// the link target for both friends and moments.
		UMWXHandler wxHandler = controller.getConfig().supportWXPlatform(mContext,
				TempHttpParams.appConfing[5], url);

		wxHandler.setWXTitle(title);

		UMWXHandler wxCirclehandler = controller.getConfig().supportWXCirclePlatform(mContext,
				TempHttpParams.appConfing[5], url);
		wxCirclehandler.setCircleTitle(title);

		String content = mContext.getString(R.string.share_content);
		content = String.format(content, np.getTitle(),
				TempHttpParams.appConfing[9]);
		// Ends with the same link as the WeChat share.
		content = content + url;

		controller.setShareContent(content);
		SmsShareContent smsShareContent = new SmsShareContent(content);
		controller.setShareMedia(smsShareContent);

		controller.setShareImage(imageurl);
		// The cast throws ClassCastException unless the stored context is an Activity.
		controller.openShare((Activity) mContext, false);
		// onComplete removes this listener again after a share finishes.
		controller.registerListener(callbackListener);
	}

	/**
	 * np fills the title slot of the format. The empty link makes share fall back to
	 * appConfing[4].
	 */
	public void shareBigPic(String np, String newsid)
	{
		this.newsId = newsid;
		String content = mContext.getString(R.string.share_content);
		content = String.format(content, np, TempHttpParams.appConfing[9]);
		share(content + TempHttpParams.appConfing[4], "");
	}

	public void shareSoft()
	{
		// Cleared so that completion logs for an app share carry an empty id. The null link makes
		// share fall back to appConfing[4], which setInitInfo fills from the download URL.
		newsId = "";
		String content = mContext.getString(R.string.soft_share_content);
		content = String.format(content, TempHttpParams.appConfing[9],
				TempHttpParams.appConfing[4]);

		share(content, null);
	}

	/**
	 * title serves as the WeChat title, the share text and the SMS body; linkUrl only replaces the
	 * link when non-empty.
	 */
	public void share(String title, String linkUrl)
	{
		// Always the launcher icon, whatever the caller shares.
		UMImage imageurl = new UMImage(mContext, R.drawable.ic_launcher);

		// A null or empty linkUrl keeps appConfing[4]. A non-empty short URL replaces it.
		String url = TempHttpParams.appConfing[4];
		if (!TextUtils.isEmpty(linkUrl))
		{
			url = linkUrl;
		}

		WXData.getInstance().setNewsId(newsId);
		UMWXHandler wxHandler = controller.getConfig().supportWXPlatform(mContext,
				TempHttpParams.appConfing[5], url);
		wxHandler.setWXTitle(title);

		UMWXHandler wxCirclehandler = controller.getConfig().supportWXCirclePlatform(mContext,
				TempHttpParams.appConfing[5], url);
		wxCirclehandler.setCircleTitle(title);

		controller.setShareContent(title);
		controller.setShareImage(imageurl);
		
		SmsShareContent smsShareContent = new SmsShareContent(title);
		controller.setShareMedia(smsShareContent);
		
		controller.openShare((Activity) mContext, false);
		controller.registerListener(callbackListener);
	}

	/**
	 * Reads newsId and mContext when the callback fires, not when the share started.
	 */
	CallbackConfig.ICallbackListener callbackListener = new SocializeListeners.SnsPostListener()
	{

		@Override
		public void onStart()
		{

		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity)
		{
			// One generic event is logged for every completion. After it comes one channel event
			// for SINA, WEIXIN, WEIXIN_CIRCLE, TENCENT or SMS; any other platform gets only the
			// generic event.
			BeHaviorUtils.customEventStatistics(mContext, "", "008", "稿件分享");
			if (platform == SHARE_MEDIA.SINA)
			{
				BeHaviorUtils.customEventStatistics(mContext, newsId, "008", "新浪微博渠道");
			}
			else if (platform == SHARE_MEDIA.WEIXIN)
			{
				BeHaviorUtils.customEventStatistics(mContext, newsId, "008", "微信好友渠道");
			}
			else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE)
			{
				BeHaviorUtils.customEventStatistics(mContext, newsId, "008", "微信朋友圈渠道");
			}
			else if (platform == SHARE_MEDIA.TENCENT)
			{
				BeHaviorUtils.customEventStatistics(mContext, newsId, "008", "腾讯微博渠道");
			}
			else if (platform == SHARE_MEDIA.SMS)
			{
				BeHaviorUtils.customEventStatistics(mContext, newsId, "008", "短信渠道");
			}
			
			// platform.name(), for example "WEIXIN", becomes the channel string that
			// submitShareLog compares with SHARE_MEDIA.WEIXIN.name().
			UtilsMethod.submitShareLog(mContext, newsId, platform.name());
			controller.getConfig().unregisterLisreners(callbackListener);
		}
	};

}
