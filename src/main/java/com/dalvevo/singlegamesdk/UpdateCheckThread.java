/*
 * Background thread that runs SingleGameManager.requestUpdate with the activity, argument array
 * and listener it was given, keeping that request off the calling thread.
 */
package com.dalvevo.singlegamesdk;

import android.app.Activity;

import com.dalvevo.singlegamesdk.interfaces.OnUpdateListener;

final class UpdateCheckThread extends Thread {
    final SingleGameManager manager ;
    final Activity activity;
    final String[] args;
    final OnUpdateListener listener ;
   
	UpdateCheckThread(SingleGameManager singleGameManager, Activity activity,
            String[] args, OnUpdateListener listener) {
		this.manager = singleGameManager;
		this.activity = activity;
		this.args = args ;
		this.listener = listener ;
		
	}

	@Override
	public final void run() {
		SingleGameManager.requestUpdate(manager,activity, args, listener);
	}

}
