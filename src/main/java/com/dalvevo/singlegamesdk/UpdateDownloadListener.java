/*
 * OK button of the update dialog: downloads the file at updateMsg.softUrl into the shared download
 * directory, using this app's own package name.
 */
package com.dalvevo.singlegamesdk;

import android.view.View;

import com.dalvevo.singlegamesdk.download.DownloadManager;
import com.dalvevo.singlegamesdk.download.DownloadParams;

import java.io.File;

final class UpdateDownloadListener implements View.OnClickListener {
	final UpdateDialogRunnable dialogTask ;

	UpdateDownloadListener(UpdateDialogRunnable dialogTask) {
		this.dialogTask = dialogTask;
	}

	@Override
	public final void onClick(View v) {
        // Unlike the ad download listeners, this passes a null title and false as the last flag,
        // and the dialog stays open after the call.
        DownloadParams downloadParams = new DownloadParams(0,
                0,
                dialogTask.manager.updateMsg.softUrl,
                dialogTask.activity.getPackageName(),
                new File(SingleGameManager.downloadPath), null,
                false);
        DownloadManager.getInstanse(dialogTask.activity).download(dialogTask.activity,
                downloadParams,
                null);
	}
}
