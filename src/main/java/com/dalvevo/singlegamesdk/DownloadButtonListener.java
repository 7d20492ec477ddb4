/*
 * Click handler for a download button: it reads the gallery entry the manager has recorded as
 * selected, downloads that APK and then closes the dialog.
 */
package com.dalvevo.singlegamesdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dalvevo.singlegamesdk.download.DownloadManager;
import com.dalvevo.singlegamesdk.download.DownloadParams;
import com.dalvevo.singlegamesdk.vo.ApkInfo;

import java.io.File;

final class DownloadButtonListener implements View.OnClickListener {
    final SingleGameManager manager ;
    final Activity activity ;
    final Dialog dialog ;
    
	DownloadButtonListener(SingleGameManager singleGameManager,
			Activity activity, Dialog dialog) {
		this.manager = singleGameManager;
		this.activity = activity;
		this.dialog = dialog ;
	}

	@Override
	public final void onClick(View view) {
      // gallerySelection is set by TabSelectListener to 0, 1 or 2, so this fetches whichever of
      // the three gallery items was selected last.
      ApkInfo foundApk = (ApkInfo)manager.galleryAdapter.getItem(manager.gallerySelection);
      // If that slot has no item, nothing is downloaded and the dialog stays open.
      if (foundApk != null) {
          DownloadParams downloadParams = new DownloadParams(0, 0, foundApk.getApkDnUrl(), foundApk.getApkPkg(),new File(SingleGameManager.downloadPath),foundApk.getApkTitle(), true);
          DownloadManager.getInstanse(this.activity).download(this.activity, downloadParams, null);
          dialog.dismiss();
      }
	}

}
