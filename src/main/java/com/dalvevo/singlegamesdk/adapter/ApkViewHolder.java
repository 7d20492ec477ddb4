/*
 * Caches one list row's child views so recycled rows skip repeated findViewById lookups.
 */
package com.dalvevo.singlegamesdk.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ApkViewHolder {

	ApkViewHolder(ApkListAdapter adapter) {
		this.adapter = adapter;
	}

	final ApkListAdapter adapter;

	ImageView icon;
	TextView titleView;
	TextView introView;
	TextView downloadView;
}
