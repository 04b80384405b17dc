package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.CallbackConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

/** Stand-in for the share SDK's listener types: a share post reports its start and its end. */
public class SocializeListeners {

	public interface SnsPostListener extends CallbackConfig.ICallbackListener {
		void onStart();

		/** eCode 200: the share was handed over. */
		void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
	}
}
