package com.dalvevo.singlegamesdk.ui;

import android.support.v4.view.ViewPager;

/**
 * ViewPager页面切换监听
 * 
 */
final class RankPageChangeListener implements
		ViewPager.OnPageChangeListener {
	final SinglegameRankAcivity activity;

	RankPageChangeListener(SinglegameRankAcivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Keeps the tabs in step with a page reached by swiping. The scroll callbacks are not needed
	 * here.
	 */
	@Override
	public final void onPageSelected(int arg0) {
		activity.changeTab(arg0);
	}
}
