/*
 * Relays DownloadManager events to the adapter's handler so reactions run on that handler's
 * thread: a start posts message 0, and a completion with a non-null file posts message 1 carrying
 * the URL.
 */
package com.dalvevo.singlegamesdk.adapter;

import android.os.Message;

import com.dalvevo.singlegamesdk.download.DownloadManager;

import java.io.File;

final class DownloadCallback implements DownloadManager.IDownloadLinstener {

	DownloadCallback(DownloadClickListener clickListener) {
		this.clickListener = clickListener;
	}

	final DownloadClickListener clickListener;

	@Override
	public void onStartDownload(String id) {
		clickListener.adapter.handler.sendEmptyMessage(0);
	}

	@Override
	public void onDownloadCompleted(String url, File file) {
		if (file != null) {
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = url;
			clickListener.adapter.handler.sendMessage(msg);
		}
	}
}
