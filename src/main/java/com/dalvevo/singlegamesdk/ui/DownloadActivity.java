/*
 * Activity with no layout that reads the "mode" string extra, acts on it and finishes. "download"
 * saves to the "download" folder on external storage, or to the app cache when storage is not
 * mounted, and then starts the download. "redownload" resumes from the size of any partial APK, or
 * posts a tap-to-resume notification when offline. "install" installs the file named in the
 * DownloadParams, and any other non-empty mode just finishes. As the DownloadManager UI callback,
 * it registers itself on resume, clears itself on pause, and shows the APK-exists dialog when the
 * manager reports the file is already there.
 */
package com.dalvevo.singlegamesdk.ui;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalvevo.singlegamesdk.download.DownloadManager;
import com.dalvevo.singlegamesdk.download.DownloadManager.IUiCallBack;
import com.dalvevo.singlegamesdk.download.DownloadParams;
import com.dalvevo.singlegamesdk.download.DownloadTask;
import com.dalvevo.singlegamesdk.util.Logger;
import com.dalvevo.singlegamesdk.util.Tools;

import java.io.File;
import java.util.List;

public final class DownloadActivity extends Activity implements DownloadManager.IUiCallBack,Runnable {
	public SharedPreferences appListPrefs ;
	private List downloadList = null;

	/**
	 * Looks up a resource by name and type in the host app's package, so the SDK works without its
	 * own generated R class; getIdentifier returns 0 when no such resource exists.
	 */
	protected final int getResourceId(String name, String type){
	  return getResources().getIdentifier(name, type, getPackageName());
	}

	public final void onApkExist(DownloadTask task,File downloadFile, String packageName, int adId) {
	  // runOnUiThread runs the dialog task at once when already on the UI thread and otherwise
	  // posts it there.
	  runOnUiThread(new ApkExistDialogTask(this, downloadFile, packageName, adId));

	}

	public final void onRefresh() {
	}

	public final void run() { }

	protected final void onCreate(Bundle bundle) {
		setTheme(android.R.style.Theme_Light_NoTitleBar);
		super.onCreate(bundle);
		appListPrefs = getSharedPreferences("applist_" + getPackageName(), Context.MODE_PRIVATE);
		Intent intent = getIntent();
		String mode = intent.getStringExtra("mode");
		Logger.d("----->传过来的mode下载的模式mode:"+mode);

		if (!TextUtils.isEmpty(mode)) {
			if (mode.equals("download")) {
				DownloadParams params = (DownloadParams) getIntent().getSerializableExtra(DownloadParams.NAME);
				// When external storage is not mounted, the download falls back to the app's
				// private cache directory.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					params.fileDir = new File(Environment.getExternalStorageDirectory(), "download");
				} else {
					params.fileDir = getCacheDir();
				}
				DownloadManager.getInstanse(this).download(this, params, null);
				finish();
			}else if (mode.equals("redownload")) {
				DownloadParams params = (DownloadParams) getIntent().getSerializableExtra(DownloadParams.NAME);
				final File apkFile = new File(params.fileDir, params.getFilename() + ".apk");
				if(apkFile.exists()){
					// The resume point is the partial file's length cast to int; for example, a
					// 1,200,000-byte file gives startPos 1200000, and a missing file gives 0.
					params.startPos = (int) apkFile.length();
				}else{
					params.startPos = 0;
				}
				// When offline, it posts a notification instead of downloading; tapping it
				// relaunches this activity in redownload mode with the same params.
				if (!Tools.isConnect(this)) {
					Notification notification = new Notification(android.R.drawable.stat_sys_download, "正在下载...",0);
					// The notification ID is the milliseconds since boot, truncated to int, so
					// calls made at different moments get different IDs.
					params.setNotificationID((int)SystemClock.elapsedRealtime());
					notification.flags = Notification.FLAG_AUTO_CANCEL;//点击后自动清除
					notification.defaults = Notification.DEFAULT_SOUND;//声音
					notification.icon = android.R.drawable.stat_sys_download_done;
					Intent nintent = new Intent(this, DownloadActivity.class);
					nintent.putExtra("mode", "redownload");
					nintent.putExtra(DownloadParams.NAME, params);
					notification.tickerText = "下载中断,已下载:" + params.getRate() + "%...点击续传";
					// The ad ID is the request code, and FLAG_UPDATE_CURRENT replaces the extras
					// of an existing PendingIntent for that same ad, so the newest params win.
					PendingIntent pendingIntent = PendingIntent.getActivity(this,
							params.adId, nintent, PendingIntent.FLAG_UPDATE_CURRENT);
					
					notification.setLatestEventInfo(this, params.getFilename(),
							"下载中断,已下载:" + params.getRate() + "%...点击续传", pendingIntent);
					NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					notificationManager.notify(params.getNotificationID(), notification);//显示通知
					Toast.makeText(this, "网络连接失败,请重试", Toast.LENGTH_SHORT).show();
				} else {
					DownloadManager.getInstanse(this).download(this, params, null);
				}
				finish();
			}else {
				if (mode.equals("install")) {
					DownloadParams params = (DownloadParams) getIntent().getSerializableExtra(DownloadParams.NAME);
					// The activation flag, file name, package name and ad ID all come from the
					// serialized DownloadParams.
					Tools.installApk(this, params.isNeedActive,
							params.filename, params.packageName,
							params.adId);
				}
				finish();
			}
		}
	  
	}

	protected final void onDestroy() {
	  super.onDestroy();
	}

	protected final void onPause(){
	  super.onPause();
	  DownloadManager.getInstanse(this).setOnRefreshListener(null);
	}

	protected final void onResume() {
	  super.onResume();
	  DownloadManager.getInstanse(this).setOnRefreshListener(this);
	}

}
