/*
 * Runs on the banner's scheduler thread at each tick; if the banner is hidden it clears scheduled
 * and ends the chain, otherwise it posts BannerRefreshTask so refreshBanner runs on the handler's
 * thread.
 */
package com.dalvevo.singlegamesdk.view;

import java.lang.ref.WeakReference;

final class BannerScheduleTask implements Runnable {

	final AdBannerView banner;

	WeakReference bannerRef;

	public BannerScheduleTask(AdBannerView adBannerView, AdBannerView banner) {
		super();
		this.banner = adBannerView;
		this.bannerRef = new WeakReference(banner);
	}

	@Override
	public final void run() {
		AdBannerView banner = (AdBannerView) this.bannerRef.get();

		if (banner != null) {
			if (!banner.visible) {
				// We're not visible, stop scheduling this task.
				banner.scheduled = false;
				return;
			}
			banner.handler.post(new BannerRefreshTask(banner,banner));
		}
	}
}
