/*
 * Builds and shows a dialog offering to install an APK that is already in the download directory.
 * run() inflates the layout through the activity's resource lookup and fills in the message. It
 * then wires the install and cancel buttons to listeners that share this task and the dialog.
 */
package com.dalvevo.singlegamesdk.ui;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalvevo.singlegamesdk.SingleGameManager;
import com.dalvevo.singlegamesdk.util.Tools;

import java.io.File;

/**
 * 应用存在对话框Runnable（游戏墙）
 * 
 */
final class GameWallApkExistDialogTask implements Runnable {
	/**
	 * File, package name and ad id are kept only for the install button, which reads them from
	 * this task.
	 */
	final SingleGameWallActivty activity;
	File apkFile;
	String packageName;
	int adId;

	public GameWallApkExistDialogTask(SingleGameWallActivty activity, File file,
			String packageName, int adId) {
		this.activity = activity;
		this.apkFile = file;
		this.packageName = packageName;
		this.adId = adId;
	}

	@Override
	public final void run() {
		View view = LayoutInflater.from(activity).inflate(
				activity.getResourceId("singlegame_apkexist_dialog", "layout"), null);
		TextView mContent = (TextView) view
				.findViewById(activity.getResourceId("singlegame_apkexit_dialog_content", "id"));
		// The message uses SingleGameManager.downloadPath as it stands when run() executes, not
		// when the task was created.
		mContent.setText("该程序安装文件已存在于" + SingleGameManager.downloadPath
				+ "目录下，您可以直接安装！");

		TextView mInstall = (TextView) view
				.findViewById(activity.getResourceId("singlegame_apkexit_dialog_install", "id"));
		TextView mCancel = (TextView) view
				.findViewById(activity.getResourceId("singlegame_apkexit_dialog_cancel", "id"));

		Dialog mDialog = Tools.DialogBuilder(activity, view, 0.8F, 0.4F);
		// Both listeners get the dialog so that either one can dismiss it.
		mInstall.setOnClickListener(new ApkInstallClickListener(this, mDialog));
		mCancel.setOnClickListener(new ApkCancelClickListener(this, mDialog));
		mDialog.show();
	}
}
