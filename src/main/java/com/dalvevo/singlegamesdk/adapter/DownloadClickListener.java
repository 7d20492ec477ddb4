/*
 * Handles a tap on a row's download label. It reads the ApkInfo at the stored position and asks
 * SingleGameManager for a show status. Only a result of 20 starts a download into
 * SingleGameManager.downloadPath, reporting through a DownloadCallback.
 */
package com.dalvevo.singlegamesdk.adapter;

import android.view.View;

import com.dalvevo.singlegamesdk.SingleGameManager;
import com.dalvevo.singlegamesdk.download.DownloadManager;
import com.dalvevo.singlegamesdk.download.DownloadParams;
import com.dalvevo.singlegamesdk.vo.ApkInfo;

import java.io.File;

final class DownloadClickListener implements View.OnClickListener {

	DownloadClickListener(ApkListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	final ApkListAdapter adapter;
	final int position;

	@Override
	public void onClick(View v) {
		// The list is read at tap time, so the entry is whatever now sits at the position captured
		// when the row was bound.
		ApkInfo info = (ApkInfo) adapter.items.get(position);
		int status = SingleGameManager.getInstance(adapter.context)
				.getAppsShowStatus(adapter.context, 123, null,
						info.getApkRightIns(), info.getApkPkg(),
						info.getApkSignalType());
		// Any other status leaves the tap without effect here.
		if (status == 20) {
			String url = info.getApkDnUrl();
			DownloadParams dp = new DownloadParams(info.getApkId(), 0,
					url, info.getApkPkg(), new File(
							SingleGameManager.downloadPath),
					info.getApkTitle(), true);
			DownloadManager.getInstanse(adapter.context).download(
					adapter.context, dp, new DownloadCallback(this));
		}
	}

}
