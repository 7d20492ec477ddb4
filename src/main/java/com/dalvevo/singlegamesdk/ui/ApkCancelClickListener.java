/*
 * Closes the dialog that offers to install an already-downloaded APK, without installing; the
 * dialog is passed in by the task that built it.
 */
package com.dalvevo.singlegamesdk.ui;

import android.app.Dialog;
import android.view.View;

/**
 * “取消”单击事件响应
 * 
 */
final class ApkCancelClickListener implements View.OnClickListener {
	final GameWallApkExistDialogTask task;
	final Dialog dialog;

	ApkCancelClickListener(GameWallApkExistDialogTask task, Dialog dialog) {
		this.task = task;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
