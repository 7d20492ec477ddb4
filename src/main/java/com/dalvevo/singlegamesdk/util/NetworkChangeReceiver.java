/*
 * A broadcast receiver that, for each broadcast it receives, has the NetworkTypeHelper it was
 * built with re-read the network type from the given context.
 */
package com.dalvevo.singlegamesdk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 网络变化时刷新NetworkTypeHelper记录的网络类型
 */
final class NetworkChangeReceiver extends BroadcastReceiver {
	final NetworkTypeHelper helper;

	NetworkChangeReceiver(NetworkTypeHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// The Intent is ignored, so any broadcast this receiver gets triggers a refresh.
		helper.refreshNetworkType(context);
	}
}
