/*
 * Background thread that calls SingleGameManager.updateAd with mode 0. When that returns false, it
 * calls resetTableShowing so the table-showing state is not left set after a failed load.
 */
package com.dalvevo.singlegamesdk;

import android.app.Activity;
import android.os.Handler;

final class AdLoadThread extends Thread {
  final SingleGameManager manager ;
  final Activity activity ;
  final Handler handler;
  
	AdLoadThread(SingleGameManager singleGameManager,
			Activity activity, Handler handler) {
		this.manager = singleGameManager;
		this.activity = activity ;
		this.handler = handler ;
	}
	@Override
	public final void run() {
        if (!manager.updateAd(activity,0,handler)) {
        	SingleGameManager.resetTableShowing(manager);
        }
	}
}
