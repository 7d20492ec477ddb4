/*
 * Downloads a configuration JSON in the background, saves it as temp.json in a per-app hidden
 * directory, and keeps it only if it parses into a valid ApkInfo with state code 100. A valid file
 * is moved to game.json, and its version is recorded through SingleGameManager. runInBackground
 * calls fetchConfig with the Activity it is given, and onTargetResult then reports stateCode and
 * type to the listener whatever the outcome.
 */
package com.dalvevo.singlegamesdk.task;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.singlegamesdk.SingleGameManager;
import com.dalvevo.singlegamesdk.interfaces.AsyncUrlCompleteListener;
import com.dalvevo.singlegamesdk.util.Logger;
import com.dalvevo.singlegamesdk.util.Tools;
import com.dalvevo.singlegamesdk.util.WeakReferenceTask;
import com.dalvevo.singlegamesdk.vo.ApkInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;

/**
 * 配置文件加载Task 
 */
public final class ConfigLoadTask extends WeakReferenceTask {
	private AsyncUrlCompleteListener listener;
	private HttpEntity response;
	private String url;
	/**
	 * Keeps this initial value when the fetch stops before the JSON is parsed, so the listener
	 * receives it when offline, on a null or empty response and on I/O failure.
	 */
	private int stateCode = 777;
	// 1: screen.json, 2: game.json
	private int type;
	private Context context;
	
	public ConfigLoadTask(Activity activity, String url, AsyncUrlCompleteListener listener) {
		super(activity);
		this.context = activity.getApplicationContext();
		this.url = url;
		// type is fixed at 2 here, so only the game.json branches below run.
		this.type = 2;
		this.listener = listener;
	}
	
	private Boolean fetchConfig(final Activity activity) {
		if (!Tools.isConnect(activity)) {
			return false;
		}
		
		String result = null;
		Logger.d("url:" + url);
		
		// A null entity means the request failed, and the task reports failure.
		response = Tools.connectToURL(activity, url);
		if (response == null) {
			return false;
		}
		
		try {
			// The path is built by plain string concatenation, so hiddenRootDir must end with a
			// separator for the package name to form a subdirectory.
			File hiddenDir = new File(SingleGameManager.hiddenRootDir + activity.getPackageName());
			if(!hiddenDir.exists()) {
				hiddenDir.mkdirs();
			}
			
			File tempFile = new File(SingleGameManager.hiddenRootDir + activity.getPackageName(), "temp.json"); 
			// FileOutputStream truncates any earlier temp.json; try-with-resources closes both
			// streams even when copying throws.
			try (FileOutputStream fos = new FileOutputStream(tempFile);
					InputStream is = response.getContent()) {
				byte[] buffer = new byte[1024];
				int readBytesCount = 0;

				while ((readBytesCount = is.read(buffer, 0, buffer.length)) != -1) 
				{
					fos.write(buffer, 0, readBytesCount);
				}
				
				fos.flush();
			}
			
			// The saved file, not the network stream, is parsed, so the bytes checked are the
			// bytes later moved into place.
			FileInputStream tempFis = new FileInputStream(tempFile);
			result = Tools.toString(tempFis);
			tempFis.close();
			
			if(!TextUtils.isEmpty(result)) {
				Logger.d("data:" + result);
				//获取成功返回码
				stateCode = Tools.getStateCode(result);
				
				//获取数据
				String data = Tools.getRJsonString(result);
				//获取版本号
				int version = Tools.getVersionFromJson(result);
				
				// Only state code 100 with a nonempty data part goes on to full parsing; any other
				// result leaves temp.json behind and returns false.
				if(stateCode == 100 && !TextUtils.isEmpty(data)) {
					ApkInfo apkInfo = new ApkInfo();
					apkInfo.parserJSON(activity, result);
					
					if(apkInfo.ok) {
						String fileName = null;
						
						if(type == 1) {
							fileName = "screen.json";
						}
						else if(type == 2) {
							fileName = "game.json";
						}
						
						// Returns true only when moveTo succeeds, and the version is written after
						// the move, so it is recorded only for a file that was moved into place.
						if(Tools.moveTo(new File(SingleGameManager.hiddenRootDir + activity.getPackageName(), fileName), tempFile)) {
							if(type == 1) {
								//设置配置文件版本号
								SingleGameManager.getInstance(context).setVerToSD("screenVer", version);
							}
							else if(type == 2) {
								//设置配置文件版本号
								SingleGameManager.getInstance(context).setVerToSD("gameVer", version);
							}
							
							return true;
						}
					}
				}
			}
		} catch (ParseException e) {
			// ParseException and IOException both end in a false result.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return false;
	}
		
	@Override
	protected final Object runInBackground(final Object param) {
		return fetchConfig((Activity)param);
	}
	
    @Override
    protected final void onTargetResult(final Object target, final Object result) {
        // The listener gets stateCode and type but not the Boolean from runInBackground, and it is
        // called whatever result holds.
        super.onTargetResult(target, result);

        if (listener != null) {
            listener.onLoadCompleted("msg", stateCode, type);
        }
    }
}
