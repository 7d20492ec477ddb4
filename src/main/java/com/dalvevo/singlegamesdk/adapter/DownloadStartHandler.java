/*
 * Turns message 0 from DownloadCallback into a short toast on the adapter's thread; every other
 * code, including 1, falls to the empty default.
 */
package com.dalvevo.singlegamesdk.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class DownloadStartHandler extends Handler {
	
	DownloadStartHandler(ApkListAdapter adapter) {
		this.adapter = adapter;
	}

	final ApkListAdapter adapter;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Toast.makeText(adapter.context, "下载开始", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

}
