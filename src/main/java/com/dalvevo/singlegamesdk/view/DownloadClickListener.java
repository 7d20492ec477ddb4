/*
 * Click handler for the banner's download button. When an app is shown and external storage is
 * mounted, it builds DownloadParams from the app's download URL, package name, title and
 * SingleGameManager.downloadPath and hands them to the DownloadManager instance; otherwise the
 * click does nothing.
 */
package com.dalvevo.singlegamesdk.view;

import android.os.Environment;
import android.view.View;

import com.dalvevo.singlegamesdk.SingleGameManager;
import com.dalvevo.singlegamesdk.download.DownloadManager;
import com.dalvevo.singlegamesdk.download.DownloadParams;

import java.io.File;

final class DownloadClickListener implements View.OnClickListener {

	final AdBannerView banner;

	DownloadClickListener(AdBannerView banner) {
		super();
		this.banner = banner;
	}

    @Override
    public final void onClick(View view) {
        if(null != banner.currentApk) {
            String mDownloadUrl = banner.currentApk.getApkDnUrl();
            String mApkName = banner.currentApk.getApkPkg();

            // Compares with MEDIA_MOUNTED, so read-only or absent storage skips the download
            // without any message.
            boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (sdCardExist){
                DownloadParams params = new DownloadParams(0, 0, mDownloadUrl, 
                		mApkName, new File(SingleGameManager.downloadPath), banner.currentApk.getApkTitle(), true);
                
                DownloadManager manager = DownloadManager.getInstanse(banner.getContext());
                manager.download(banner.getContext(), params, null);
            }
        }
    }
}
