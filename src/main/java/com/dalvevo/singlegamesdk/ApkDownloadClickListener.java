/*
 * Click handler that starts a download of the APK described by one ApkInfo, then dismisses the
 * manager's shared tableDialog.
 */
package com.dalvevo.singlegamesdk;

import android.content.Context;
import android.view.View;

import com.dalvevo.singlegamesdk.download.DownloadManager;
import com.dalvevo.singlegamesdk.download.DownloadParams;
import com.dalvevo.singlegamesdk.vo.ApkInfo;

import java.io.File;

final class ApkDownloadClickListener implements View.OnClickListener {
    final SingleGameManager manager ;
    final ApkInfo apkInfo ;
    final Context context ;
    
	ApkDownloadClickListener(SingleGameManager singleGameManager, ApkInfo info, Context context) {
		this.manager = singleGameManager;
		this.apkInfo = info ;
		this.context = context ;
	}
	
	@Override
	public final void onClick(View v) {
	      // Download parameters come from the ApkInfo's URL, package and title and target the
	      // shared SingleGameManager.downloadPath directory; the two leading zeros and the
	      // trailing true are passed as given.
	      DownloadParams downloadParams = new DownloadParams(0,
	              0,
	              apkInfo.getApkDnUrl(),
	              apkInfo.getApkPkg(),
	              new File(SingleGameManager.downloadPath),
	              apkInfo.getApkTitle(),
	              true);
	      DownloadManager.getInstanse(this.context).download(this.context,
	              downloadParams,
	              null);

	      // The dialog closes as soon as the download call returns, without waiting for the
	      // download itself.
	      manager.tableDialog.dismiss();
	}
}
