/*
 * Finishes the ranking activity when its close control is clicked, ending that screen.
 */
package com.dalvevo.singlegamesdk.ui;

import android.view.View;

/**
 * 关闭听单击事件响应
 */
final class RankCloseClickListener implements View.OnClickListener {
	final SinglegameRankAcivity activity;

	RankCloseClickListener(SinglegameRankAcivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
