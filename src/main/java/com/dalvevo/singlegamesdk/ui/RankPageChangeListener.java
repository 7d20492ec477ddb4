/*
 * Keeps the ranking tabs in step with the ViewPager. Whenever a page becomes selected, by swipe or
 * by code, the activity switches to the tab at that position. Scroll events are ignored.
 */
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
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		activity.changeTab(position);
	}
}
