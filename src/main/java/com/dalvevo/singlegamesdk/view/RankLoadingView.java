/*
 * Ties the loading view's retry action to the fragment, fetching the fragment's current mode
 * again; fetchRank ignores it while a fetch runs.
 */
package com.dalvevo.singlegamesdk.view;

import android.content.Context;
import android.view.View;

final class RankLoadingView extends LoadingStateView {

    RankLoadingView(RankFragment fragment, Context context, View view) {
        super(context, view);
        this.fragment = fragment;
    }

    private final RankFragment fragment;

    @Override
    public final void onRetry() {
        fragment.fetchRank(fragment.mode);
    }
}
