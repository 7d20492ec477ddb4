/*
 * Runs SingleGameManager.updateAd with mode 2 on a background thread. The boolean result is
 * ignored here, unlike AdLoadThread and AdRetryThread.
 */
package com.dalvevo.singlegamesdk;

import android.app.Activity;
import android.os.Handler;

final class AdCheckThread extends Thread {
    final SingleGameManager manager ;
    final Activity activity ;
    final Handler handler;
    
	AdCheckThread(SingleGameManager singleGameManager, Activity activity, Handler handler) {
		this.manager = singleGameManager;
		this.activity = activity ;
		this.handler = handler ;
	}
	@Override
	public final void run() {
       manager.updateAd(activity, 2, handler);
	}

}
