/*
 * Finishes the game wall activity when its back-to-game control is clicked, closing the list
 * screen.
 */
package com.dalvevo.singlegamesdk.ui;

import android.view.View;

/**
 * 列表—>返回游戏
 * 
 */
final class GameWallCloseListener implements View.OnClickListener {
	final SingleGameWallActivty activity;

	GameWallCloseListener(SingleGameWallActivty activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
