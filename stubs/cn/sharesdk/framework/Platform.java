/*
 * Unlike ShareSDK, which shares through each platform's own client, this stub only fires
 * ACTION_SEND at the app's package and calls onComplete once startActivity does not throw.
 */
package cn.sharesdk.framework;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.HashMap;

/**
 * Stand-in for a ShareSDK platform: share() sends the text (and the image, when its file exists)
 * to the platform's app with ACTION_SEND and reports the outcome to the listener.
 */
public abstract class Platform {
	public static final int ACTION_SHARE = 9;

	private final Context context;
	private final String appPackage;
	private PlatformActionListener listener;

	protected Platform(Context context, String appPackage) {
		this.context = context;
		this.appPackage = appPackage;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams sp) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage(appPackage);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, sp.title);
		intent.putExtra(Intent.EXTRA_TEXT, sp.titleUrl == null ? sp.text : sp.text + " " + sp.titleUrl);
		if (sp.imagePath != null && new File(sp.imagePath).exists()) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(sp.imagePath)));
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
			if (listener != null) {
				listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
			}
		} catch (ActivityNotFoundException e) {
			if (listener != null) {
				listener.onError(this, ACTION_SHARE, e);
			}
		}
	}

	public static class ShareParams {
		String text, title, titleUrl, imagePath;

		public void setText(String text) {
			this.text = text;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}
	}
}
