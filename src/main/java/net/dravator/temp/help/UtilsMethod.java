/*
 * Static helpers that copy server init settings into the global appConfing array and skin index,
 * launch or download another app, and post share and collection logs from BaseAction background
 * tasks. Both log posts build their URL from appConfing[0], which setInitInfo fills from the
 * interface URL with a trailing slash, so setInitInfo has to run before either post.
 */
package net.dravator.temp.help;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

import net.dravator.temp.action.BaseAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.InitEntity;
import net.dravator.temp.data.HttpPostHeader;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.update.DownLoadApk;

import org.apache.http.message.BasicNameValuePair;

public class UtilsMethod
{

	/**
	 * Most fields overwrite their appConfing slot only when non-empty and otherwise keep the
	 * previous value. The Sina Weibo URL at index 8 is the exception: it is always assigned, even
	 * when null or empty.
	 */
	public static void setInitInfo(InitEntity initEntity)
	{
		if (TextUtils.isEmpty(initEntity.getAppColor() + ""))
		{
			initEntity.setAppColor(1);
		}
		UIApplication.skinIndex = initEntity.getAppColor();
		if (!TextUtils.isEmpty(initEntity.getWeatherCityCode()))
		{
			TempHttpParams.appConfing[2] = initEntity.getWeatherCityCode();
		}

		if (!TextUtils.isEmpty(initEntity.getAppId() + ""))
		{
			TempHttpParams.appConfing[1] = initEntity.getAppId() + "";
		}

		if (!TextUtils.isEmpty(initEntity.getUrlInterface()))
		{
			// For example, an interface URL "api" becomes "api/", so paths such as
			// "Other/SetShare" can be appended directly.
			TempHttpParams.appConfing[0] = initEntity.getUrlInterface() + "/";
		}

		if (!TextUtils.isEmpty(initEntity.getBaiduMapKey()))
		{
			TempHttpParams.appConfing[3] = initEntity.getBaiduMapKey();
		}

		if (!TextUtils.isEmpty(initEntity.getUrlDownload()))
		{
			TempHttpParams.appConfing[4] = initEntity.getUrlDownload();
		}

		if (!TextUtils.isEmpty(initEntity.getWeiXinAppId()))
		{
			TempHttpParams.appConfing[5] = initEntity.getWeiXinAppId();
		}

		TempHttpParams.appConfing[8] = initEntity.getUrlSinaWeiBo();

		if (!TextUtils.isEmpty(initEntity.getUrlRegistr()))
		{
			TempHttpParams.appConfing[10] = initEntity.getUrlRegistr();
		}

		if (!TextUtils.isEmpty(initEntity.getZgwsSiteId()))
		{
			TempHttpParams.appConfing[11] = initEntity.getZgwsSiteId();
		}

		if (!TextUtils.isEmpty(initEntity.getUrlAbout()))
		{
			TempHttpParams.appConfing[12] = initEntity.getUrlAbout();
		}
		if (!TextUtils.isEmpty(initEntity.getRegistrType()))
		{
			TempHttpParams.appConfing[13] = initEntity.getRegistrType();
		}

	}

	/**
	 * Launches the app named by packageName if it is installed. If that app is this one, a toast
	 * is shown instead. If it is not installed, the app is downloaded from url.
	 */
	public static void skipMethod(Context context, String packageName, String url)
	{
		// Trimming before the emptiness check means a URL made only of spaces also downloads
		// nothing.
		url = url == null ? null : url.trim();

		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null)
		{
			if (!context.getPackageName().equals(packageName))
			{
				context.startActivity(intent);
			}
			else
			{
				ToastView.showToast("亲,您已经在当前应用中！");
			}
		}
		else
		{
			// When the app is missing and no URL is given (empty or null), nothing happens.
			if (!TextUtils.isEmpty(url))
			{
				DownLoadApk.downloadApk(url, context);
			}
		}
	}

	/**
	 * Shared by all calls. WEIXIN completions alternate: the first posts, the second is skipped,
	 * the third posts, and so on.
	 */
	static int weixinShareToggle = 0;

	/**
	 * Posts newsId and channel to appConfing[0] + "Other/SetShare" in a background action.
	 */
	public static void submitShareLog(Context mContext, final String newsId, final String channel)
	{
		BaseAction submitShareAction = new BaseAction(mContext)
		{

			@Override
			protected void doInbackground()
			{
				String url = TempHttpParams.appConfing[0] + "Other/SetShare";
				ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
				nvps.add(new BasicNameValuePair("newsId", newsId));
				nvps.add(new BasicNameValuePair("channel", channel));
				HttpPostHeader.getInstance().doPost(nvps, url);
			}
		};

		// Only WEIXIN is gated by the toggle. For example, with the toggle at 0 a call posts and
		// sets it to 1, and the next WEIXIN call resets it to 0 without posting. Every other
		// channel posts each time.
		if (channel.equals(SHARE_MEDIA.WEIXIN.name()))
		{ // 微信好友
			if (weixinShareToggle == 0)
			{
				weixinShareToggle++;
				submitShareAction.execute(true);
			}
			else
			{
				weixinShareToggle = 0;
			}
		}
		else
		{
			submitShareAction.execute(true);
		}
	}

	/**
	 * Posts the news id to appConfing[0] + "other/setcollection" and prints the raw response to
	 * standard output.
	 */
	public static void submitCollectLog(Context context, final String newsid)
	{
		BaseAction addCollectAction = new BaseAction(context)
		{
			@Override
			protected void doInbackground()
			{
				String url = TempHttpParams.appConfing[0] + "other/setcollection";
				ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
				nvps.add(new BasicNameValuePair("newsId", newsid));
				String jsonStr = HttpPostHeader.getInstance().doPost(nvps, url);
				System.out.println(jsonStr + "");
			}
		};
		addCollectAction.execute(true);
	}
}
