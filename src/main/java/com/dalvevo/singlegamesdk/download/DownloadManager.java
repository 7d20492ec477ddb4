/*
 * Keeps one process-wide manager that starts each download as a DownloadTask on its own thread and
 * tracks running tasks in a map keyed by package name. DownloadTask reads the manager's context,
 * handler, refresh handler, UI callback and map directly, removes its own entry when done, and
 * uses the static notificationManager that download fills in. Refresh requests from tasks go
 * through refreshHandler back to onRefresh, which forwards them to whichever IUiCallBack was set
 * last.
 */
package com.dalvevo.singlegamesdk.download;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.dalvevo.singlegamesdk.util.RefreshHandler;
import com.dalvevo.singlegamesdk.util.Tools;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载管理类
 */
public final class DownloadManager implements RefreshHandler.IRefreshListener{
	Context context;
	/**
	 * Built with no Looper argument, so it posts to the looper of the thread that creates the
	 * manager; DownloadTask sends its notification work here.
	 */
	Handler uiHandler = new Handler();
	RefreshHandler refreshHandler = new RefreshHandler();
	IUiCallBack uiCallBack = null;
	/**
	 * Maps package name to DownloadTask; a concurrent map because worker threads remove entries
	 * while other code checks them, and it rejects null keys, so a null packageName throws.
	 */
	ConcurrentHashMap tasks = new ConcurrentHashMap();
	
	public static NotificationManager notificationManager = null;
	
	private static DownloadManager _instance = null;
	
	/**
	 * 构造函数
	 * @param context
	 */
	private DownloadManager(Context context) {
		// The application context is kept so the long-lived singleton does not hold an Activity.
		this.context = context.getApplicationContext();
		
		refreshHandler.setRefreshListener(this);
	}
	
	/**
	 * 获取DownloadManager实例
	 * @param context
	 * @return 
	 */
	public static DownloadManager getInstanse(Context context) {
		// Only the first call's context is used; later calls return the same instance and ignore
		// their argument.
		if(_instance == null) {
			_instance = new DownloadManager(context);
		}
		
		return _instance;
	}
	
	 /**
     * 设置文件权限
     * 
     * @param file 文件
     * @param commandPermission chmod权限字符串，如"644"
     * @return 是否设置成功
     */
	public static boolean setFileMode(File file, String commandPermission) {
    	boolean _result = false;
    	
        try {
            // Runs chmod as a child process, for example with "644" on a downloaded file; the
            // result is true only when the process exits with 0, and false on launch failure or
            // interruption.
            String command = "chmod " + commandPermission + " " + file.getPath();
            
            Process _proc = Runtime.getRuntime().exec(command);
            
            if (_proc.waitFor() == 0)
                _result = true;
            else
                _result = false;
        } catch (IOException e) {
            e.printStackTrace();
            _result = false;
        } catch (InterruptedException e) {
            e.printStackTrace();
            _result = false;
        }
        
        return _result;
    }
	
	public final void download(Context context, DownloadParams downloadParams,
			IDownloadLinstener listener) {
		
		// Filled lazily here, so the cancel calls in DownloadTask depend on download having run at
		// least once.
		if(notificationManager == null) {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		
		//没有连接网络
		if(!Tools.isConnect(context)) {
			Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
			return;
		}
		
		//判断该包是否已在下载
		if (tasks.containsKey(downloadParams.packageName)) {
			Toast.makeText(context,"正在下载,请稍侯留意提示", Toast.LENGTH_SHORT).show();
			return;
		}

		Toast.makeText(context, "开始下载,请稍侯留意提示", Toast.LENGTH_SHORT).show();
		// The entry is stored before the thread starts, so the task's own removal when it finishes
		// cannot run before the put.
		DownloadTask task = new DownloadTask(this, downloadParams, listener);
		tasks.put(downloadParams.packageName, task);
		new Thread(task).start();
	}
	
	public final DownloadTask getDownloadTask(String packagename){
		return (DownloadTask) tasks.get(packagename);
	}
	
	/**
	 * 获取下载多线程对象集合
	 * @return 返回下载多线程对象集合
	 */
	public final ConcurrentHashMap getTaskMap(){
		// Returns the live map, so callers see running tasks and can change them.
		return tasks;
	}
	
	/**
	 * 是否正在下载
	 * @param packageName 包名
	 * @return 是否正在下载
	 */
	public final boolean isDownloading(String packageName) {
		return tasks.containsKey(packageName);
	}

	/**
	 * 下载刷新
	 */
	@Override
	public final void onRefresh() {
		// With no callback set, refresh requests are dropped.
		if(uiCallBack != null){
			uiCallBack.onRefresh();
		}
	}

	public final void setOnRefreshListener(IUiCallBack treeViewAdapter){
		this.uiCallBack = treeViewAdapter;
	}

	/**
	 * 下载监听类
	 */
	public interface IDownloadLinstener{
		/**
		 * 下载开始时触发
		 * @param url 下载路径
		 */
		void onStartDownload(String url);
		
		/**
		 * 下载结束时触发
		 * @param url 下载路径
		 * @param file 下载完成的文件，失败时为null
		 */
		void onDownloadCompleted(String url, File file);
	}

	/**
	 * 下载UI回调类
	 */
	public interface IUiCallBack extends RefreshHandler.IRefreshListener {
		/**
		 * apk文件存在回调
		 * @param downloadTask 下载的线程
		 * @param apkFile apk文件
		 * @param packageName 包名
		 * @param adId 下载参数中的广告id
		 */
		void onApkExist(DownloadTask downloadTask, File apkFile, String packageName, int adId);
	}
}
