/*
 * Retry click handler that shows the loading state first and then calls onRetry, so the retry work
 * starts with the loading view visible.
 */
package com.dalvevo.singlegamesdk.view;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {

	final LoadingStateView holder;

	RefreshClickListener(LoadingStateView holder) {
		super();
		this.holder = holder;
	}

    @Override
    public final void onClick(View view) {
    	holder.showLoading();
    	
    	holder.onRetry();
    }
}
