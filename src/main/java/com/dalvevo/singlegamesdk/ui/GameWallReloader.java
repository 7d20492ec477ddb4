/*
 * Loading-state view for the game wall: its retry action asks the activity to fetch the wall data
 * again and refresh the view.
 */
package com.dalvevo.singlegamesdk.ui;

import android.content.Context;
import android.view.View;

import com.dalvevo.singlegamesdk.view.LoadingStateView;

/**
 * 重新加载游戏墙数据
 * 
 */
final class GameWallReloader extends LoadingStateView {
	final SingleGameWallActivty activity;

	GameWallReloader(SingleGameWallActivty activity, Context context,
			View mNetworkDataView) {
		super(context, mNetworkDataView);
		this.activity = activity;
	}

	@Override
	public final void onRetry() {
		activity.loadDataAndupdateView();
	}
}
