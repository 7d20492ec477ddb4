package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for the ShareSDK WechatMoments platform: shares through the app com.tencent.mm.
 */
public class WechatMoments extends Platform {
	public static final String NAME = "WechatMoments";

	public WechatMoments(Context context) {
		super(context, "com.tencent.mm");
	}
}
