/*
 * Switches the ranking screen to the clicked tab, in both the tab bar and the ViewPager.
 */
package com.dalvevo.singlegamesdk.ui;

import android.view.View;

final class RankTabClickListener implements View.OnClickListener {
	final SinglegameRankAcivity activity;

	RankTabClickListener(SinglegameRankAcivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Each tab view must carry its page index as an Integer tag; a missing tag or a tag of
		// another type throws here.
		int i = ((Integer) v.getTag()).intValue();
		this.activity.changeTab(i);
		this.activity.viewPager.setCurrentItem(i);
	}
}
