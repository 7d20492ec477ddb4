/*
 * Handles the install button of the existing-APK dialog: it starts installation with the task's
 * file name, package name and ad id, then closes the dialog.
 */
package com.dalvevo.singlegamesdk.ui;

import android.app.Dialog;
import android.view.View;

import com.dalvevo.singlegamesdk.util.Tools;

/**
 * “安装”单击事件响应
 * 
 */
final class ApkInstallClickListener implements View.OnClickListener {
	final GameWallApkExistDialogTask task;
	final Dialog dialog;

	ApkInstallClickListener(GameWallApkExistDialogTask task, Dialog dialog) {
		this.task = task;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		Tools.installApk(task.activity, true, this.task.apkFile.getName(),
				this.task.packageName, this.task.adId);
		dialog.dismiss();
	}
}
