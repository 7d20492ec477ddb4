/*
 * Listener for the banner's out animation that, when it ends, posts pendingUpdate to the banner's
 * message queue so the content swap runs after the animation callback returns; if pendingUpdate
 * was never set, it does nothing.
 */
package com.dalvevo.singlegamesdk.view;

import android.view.animation.Animation;

public final class AnimationEndListener implements Animation.AnimationListener {

	final AdBannerView banner;

	BannerUpdater pendingUpdate;

	public AnimationEndListener(AdBannerView banner) {
		super();
		this.banner = banner;

		this.pendingUpdate = null;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		if (this.pendingUpdate != null) {
			this.banner.post(this.pendingUpdate);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
