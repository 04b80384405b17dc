package com.umeng.socialize.bean;

import android.content.Context;

import com.umeng.socialize.controller.UMWXHandler;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;

/**
 * Stand-in for the share SDK's settings: the platforms the share panel offers (all but those
 * removed; the WeChat ones once supported) and the WeChat link and title.
 */
public class SocializeConfig extends CallbackConfig {
	private final EnumSet<SHARE_MEDIA> platforms = EnumSet.complementOf(EnumSet.of(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE));
	private final EnumMap<SHARE_MEDIA, UMWXHandler> wxHandlers = new EnumMap<SHARE_MEDIA, UMWXHandler>(SHARE_MEDIA.class);

	/** This stand-in never attaches a location to a share. */
	public void setDefaultShareLocation(boolean withLocation) {
	}

	public void removePlatform(SHARE_MEDIA platform) {
		platforms.remove(platform);
	}

	public UMWXHandler supportWXPlatform(Context context, String appId, String url) {
		return support(SHARE_MEDIA.WEIXIN, url);
	}

	public UMWXHandler supportWXCirclePlatform(Context context, String appId, String url) {
		return support(SHARE_MEDIA.WEIXIN_CIRCLE, url);
	}

	private UMWXHandler support(SHARE_MEDIA platform, String url) {
		UMWXHandler handler = new UMWXHandler(url);
		platforms.add(platform);
		wxHandlers.put(platform, handler);
		return handler;
	}

	public List<SHARE_MEDIA> getPlatforms() {
		return new ArrayList<SHARE_MEDIA>(platforms);
	}

	public UMWXHandler getWXHandler(SHARE_MEDIA platform) {
		return wxHandlers.get(platform);
	}
}
