/*
 * Item click handler for an adapter view that holds ApkInfo entries: the tapped entry is
 * downloaded through DownloadManager and the given dialog is closed.
 */
package com.dalvevo.singlegamesdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.dalvevo.singlegamesdk.download.DownloadManager;
import com.dalvevo.singlegamesdk.download.DownloadParams;
import com.dalvevo.singlegamesdk.vo.ApkInfo;

import java.io.File;

final class AppItemClickListener implements AdapterView.OnItemClickListener {
    final SingleGameManager manager ;
    final Activity activity ;
    final Dialog dialog ;
    
	AppItemClickListener(SingleGameManager singleGameManager, Activity activity, Dialog dialog) {
		this.manager = singleGameManager;
		this.activity = activity ;
		this.dialog = dialog ;
	}
	
	@Override
	public final void onItemClick(AdapterView adapterView,
			View view, int position, long rowId) {
        // The item at the tapped position is cast to ApkInfo, so the adapter must hold ApkInfo
        // objects or a ClassCastException is thrown here.
        ApkInfo foundApk = (ApkInfo)adapterView.getItemAtPosition(position);
        // A null entry does nothing: no download starts and the dialog stays open.
        if (foundApk != null) {
            DownloadParams downloadParams = new DownloadParams(0, 0, foundApk.getApkDnUrl(), foundApk.getApkPkg(), new File(SingleGameManager.downloadPath), foundApk.getApkTitle(), true);
            DownloadManager.getInstanse(this.activity).download(this.activity, downloadParams, null);
            dialog.dismiss();
        }
	}

}
