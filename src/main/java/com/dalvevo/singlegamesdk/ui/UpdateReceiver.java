/*
 * Receives the INSTALLED_UPDATE broadcast from InstallApkReceiver. It removes the game with the
 * matching ad ID from the wall's apkInfos list and then refreshes the view.
 */
package com.dalvevo.singlegamesdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvevo.singlegamesdk.vo.ApkInfo;

public class UpdateReceiver extends BroadcastReceiver {	
    final SingleGameWallActivty activity;	
 	
    public UpdateReceiver(final SingleGameWallActivty activity) {
    	this.activity = activity;
    }

	public void onReceive(Context context, Intent intent) {
		ApkInfo app = null ;
 		if (intent.getAction() == SingleGameWallActivty.INSTALLED_UPDATE) {
 			int adID = intent.getIntExtra("adID", -1) ;
 			// -1 is the default when the extra is missing, so such broadcasts are ignored.
 			if (adID != -1) {
 				for(int i = 0 ;i< activity.apkInfos.size() ;i++){	 					
 					// The whole list is scanned; if several entries share the ID the last match
 					// wins, and only that one is removed.
 					app = ((ApkInfo) activity.apkInfos.get(i)).getApkId() == adID ? (ApkInfo) activity.apkInfos.get(i) : app ;
 				}
 				if (app!=null) {
					activity.apkInfos.remove(app) ;
				}
 				activity.updateView() ;
			}
 		}
	}

}
