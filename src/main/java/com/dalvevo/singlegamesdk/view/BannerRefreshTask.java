/*
 * Runnable posted to the banner's handler that calls refreshBanner on the banner held by
 * bannerRef, and does nothing once that reference has been cleared.
 */
package com.dalvevo.singlegamesdk.view;

import java.lang.ref.WeakReference;

final class BannerRefreshTask implements Runnable {

	final AdBannerView banner;

	WeakReference bannerRef;

	public BannerRefreshTask(AdBannerView adBannerView, AdBannerView banner) {
		super();
		this.banner = adBannerView;
		this.bannerRef = new WeakReference(banner);
	}

	@Override
	public final void run() {
		AdBannerView banner = (AdBannerView) this.bannerRef.get();

		if (banner != null) {
			banner.refreshBanner();
		}
	}
}
