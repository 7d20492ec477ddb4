/*
 * Builds and shows a dialog on the UI thread telling the user the APK already sits in the download
 * directory, with install and cancel buttons. The constructor packs the package name into a
 * StatusInfo label and the ad ID into its level, with enabled set to true. The install listener
 * later passes that StatusInfo on to Tools.installApk.
 */
package com.dalvevo.singlegamesdk.ui;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalvevo.singlegamesdk.SingleGameManager;
import com.dalvevo.singlegamesdk.util.Tools;
import com.dalvevo.singlegamesdk.vo.StatusInfo;

import java.io.File;

final class ApkExistDialogTask implements Runnable {//apk包已存在时显示对话框
	final DownloadActivity activity;
	File apkFile;
	StatusInfo statusInfo ;
	
	public ApkExistDialogTask(final DownloadActivity activity,final File file,final String packageName,final int adId) {
		this.activity = activity;
		apkFile = file;
		// The StatusInfo mirrors the shape InstallApkReceiver reads back: level holds the ad ID
		// and enabled requests activation.
		statusInfo = new StatusInfo() ;
		statusInfo.setLabel(packageName) ;
		statusInfo.setLevel(adId) ;
		statusInfo.setEnabled(true) ;
	}

	public final void run() {
		View view = LayoutInflater.from(activity).inflate(activity.getResourceId("singlegame_apkexist_dialog", "layout"), null);
		((TextView) view.findViewById(activity.getResourceId("singlegame_apkexit_dialog_content", "id"))).setText("该程序安装文件已存在于"
				+ SingleGameManager.downloadPath+ "目录下，您可以直接安装！");
		TextView install = (TextView) view.findViewById(activity.getResourceId("singlegame_apkexit_dialog_install", "id")) ;
		TextView cancel = (TextView) view.findViewById(activity.getResourceId("singlegame_apkexit_dialog_cancel", "id")) ;
		final Dialog dialog = Tools.DialogBuilder(activity, view,0.8f,0.4f);	
		// Both listeners get the same dialog instance, so either button can dismiss it.
		install.setOnClickListener(new InstallClickListener(this,dialog));
		cancel.setOnClickListener(new CancelClickListener(this,dialog));
		dialog.show();
	}

}
