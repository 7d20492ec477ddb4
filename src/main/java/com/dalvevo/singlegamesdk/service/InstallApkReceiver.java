/*
 * Reacts to package-installed broadcasts, but only for packages the SDK recorded in
 * Tools.apkInfoMap. It stores the context, package name, ad ID and activation flag in fields that
 * InstallUpdateThread and ReceiverHandler read later, so these fields are set before either one
 * starts. A background thread does the activation reporting, a broadcast tells the game wall to
 * drop the entry, and 1.5 seconds later the handler opens the new app. Removal and replacement
 * broadcasts are ignored.
 */
package com.dalvevo.singlegamesdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.dalvevo.singlegamesdk.SingleGameManager;
import com.dalvevo.singlegamesdk.ui.SingleGameWallActivty;
import com.dalvevo.singlegamesdk.util.Tools;
import com.dalvevo.singlegamesdk.vo.StatusInfo;

public class InstallApkReceiver extends BroadcastReceiver {
	String packageName ;
	Context context ;
	boolean needActive ;
	int adId ;
    
	private Handler handler = new ReceiverHandler(this);
	private SharedPreferences apkStateSp ;
	public InstallApkReceiver() {
	}

	 public void onReceive(Context context,Intent intent){
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			this.context = context ;
	    	apkStateSp = SingleGameManager.getInstance(this.context).getSpApkState();
			packageName = intent.getData().getEncodedSchemeSpecificPart();
			// The StatusInfo carries the ad ID in its level and the activation flag in enabled.
			StatusInfo statusInfo = (StatusInfo) Tools.apkInfoMap.get(packageName) ;
			// A package installed outside the SDK has no entry here and is skipped.
			if (statusInfo == null) {
				return ;
			}
			adId = statusInfo.getLevel() ;
			needActive = statusInfo.isEnabled() ;
			// An ad ID of -1 means no report, no broadcast and no launch.
			if (adId != -1) {
				new InstallUpdateThread(this,context).start();
				Intent updateIntent = new Intent();
				updateIntent.putExtra("adID", adId);
				updateIntent.setAction(SingleGameWallActivty.INSTALLED_UPDATE);
				context.sendBroadcast(updateIntent);
				// Message 2 is the one ReceiverHandler handles, so it opens the app after a 1500
				// ms delay.
				handler.sendEmptyMessageDelayed(2, 1500);
			}
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
		} else if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
			
		}
	}
}
