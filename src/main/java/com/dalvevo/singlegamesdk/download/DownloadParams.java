/*
 * Carries one download's settings between DownloadManager, DownloadTask and DownloadActivity; it
 * is Serializable so DownloadTask can put it into an Intent under NAME for the redownload and
 * install screens.
 */
package com.dalvevo.singlegamesdk.download;

import java.io.File;
import java.io.Serializable;

/**
 * 下载参数类
 */
public class DownloadParams implements Serializable {
	public static final String NAME = "DownloadParams";
	/**
	 * DownloadTask uses this as the PendingIntent request code for the failure notification.
	 */
	public int adId;
	
	//起始位置
	public int startPos;
	
	//下载任务连接
	public String url;
	//下载任务名称--同于文件名称
	public String packageName;
	//下载文件显示名称
	public String notifyFileName;
	//下载保存路径
	public File fileDir;
	//下载的文件名称
	public String filename;
	//进度
	public long rate;
	//通知窗体ID
	public int notificationID;
	
	public boolean isNeedActive;
	
	/**
	 * notificationID is left at 0 here; DownloadTask's constructor assigns it.
	 */
	public DownloadParams(int adId, int startPos, String url, String packageName,
			File fileDir, String notifyFileName, boolean isNeedActive) {
		
		this.adId = adId;
		this.startPos = startPos;
		this.url = url;
		this.notifyFileName = notifyFileName;
		this.packageName = packageName;
		this.fileDir = fileDir;
		// Percent done, 0 to 100, updated by DownloadTask during the transfer.
		this.rate = 0;
		// Starts as the package name; DownloadTask replaces it with the name chosen from the URL
		// or the server's headers.
		this.filename = packageName;
		this.isNeedActive = isNeedActive;
	}
	
	public String getFilename(){
		return filename;
	}
	
	public int getNotificationID(){
		return notificationID;
	}
	
	public long getRate(){
		return rate;
	}

	public void setFilename(String filename){
		this.filename = filename;
	}
	
	public void setNotificationID(int notificationID){
		this.notificationID = notificationID;
	}
	
	public void setRate(long rate){
		this.rate = rate;
	}
}
