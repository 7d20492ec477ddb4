/*
 * Runs after the out animation ends: it shows the app's logo, title and summary, makes that app
 * the banner's currentApk, and plays the in animation.
 */
package com.dalvevo.singlegamesdk.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.animation.Animation;

import com.dalvevo.singlegamesdk.ImageManager;
import com.dalvevo.singlegamesdk.SingleGameManager;
import com.dalvevo.singlegamesdk.vo.ApkInfo;

public final class BannerUpdater implements Runnable {

	final AdBannerView banner;

	ApkInfo apk;

	Animation animation;

	public BannerUpdater(AdBannerView banner, ApkInfo apk,
			Animation animation) {
		super();
		this.banner = banner;
		this.apk = apk;
		this.animation = animation;
	}

	@Override
	public final void run() {
		// Both checks return before any view changes, leaving the old content in place with no in
		// animation.
		if (animation == null) {
			return;
		}

		if (apk == null) {
			return;
		}

		ImageManager imageManager = SingleGameManager.getInstance(banner.getContext())
				.getImageManager();
		// Null while the load requested in refreshBanner has not finished; the loading drawable is
		// shown instead.
		Bitmap bitmap = imageManager.getBitmap(apk.getApkLogo());
		
		if(bitmap!=null){
			
			this.banner.logoView.setImageBitmap(bitmap);
		} else{
			
			//load default image
			Bitmap defaultBitmap = BitmapFactory.decodeResource(banner.getResources(), banner.loadingDrawableId);
			this.banner.logoView.setImageBitmap(defaultBitmap);
		}
		
		this.banner.titleView.setText(apk.getApkTitle());
		this.banner.summaryView.setText(apk.getShortSummary());

		// Set only here, so the download button acts on the app whose content is on screen.
		this.banner.currentApk = apk;

		this.banner.startAnimation(animation);
	}
}
