package com.umeng.socialize.bean;

/** Stand-in for the share SDK's platform list; toString() is the name the share panel shows. */
public enum SHARE_MEDIA {
	SINA("新浪微博"), WEIXIN("微信好友"), WEIXIN_CIRCLE("微信朋友圈"), TENCENT("腾讯微博"), QZONE("QQ空间"),
	QQ("QQ"), RENREN("人人网"), DOUBAN("豆瓣"), EMAIL("邮件"), SMS("短信");

	private final String label;

	SHARE_MEDIA(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}
}
