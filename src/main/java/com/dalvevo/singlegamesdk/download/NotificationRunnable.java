/*
 * Posts the download task's current notification through the shared notification manager, under
 * the task's notification ID.
 */
package com.dalvevo.singlegamesdk.download;

final class NotificationRunnable implements Runnable {
	final DownloadTask task;
	NotificationRunnable(final DownloadTask downloadTask) {
		this.task = downloadTask;
	}
	
	@Override
	public final void run() {
		DownloadManager.notificationManager.notify(task.params.getNotificationID()
			, task.notification);//显示通知
	}
}
