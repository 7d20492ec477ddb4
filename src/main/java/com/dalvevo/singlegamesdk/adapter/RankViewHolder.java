/*
 * Holds one leaderboard row's three text views so recycled rows skip lookups.
 */
package com.dalvevo.singlegamesdk.adapter;

import android.widget.TextView;

final class RankViewHolder {

	RankViewHolder(RankListAdapter adapter) {
		this.adapter = adapter;
	}

	final RankListAdapter adapter;
	TextView rankView;
	TextView scoreView;
	TextView nameView;
}
