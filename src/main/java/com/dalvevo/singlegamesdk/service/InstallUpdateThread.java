/*
 * Runs the post-install reporting off the main thread. When the receiver's needActive flag is set,
 * it fetches ad info for the receiver's adId and then refreshes the installed list, in that order.
 */
package com.dalvevo.singlegamesdk.service;

import android.content.Context;

import com.dalvevo.singlegamesdk.SingleGameManager;
import com.dalvevo.singlegamesdk.util.ServerUrls;

final class InstallUpdateThread extends Thread {
	final InstallApkReceiver receiver;
	final Context context;
	 
    InstallUpdateThread(final InstallApkReceiver receiver,final Context context) {
    	this.receiver = receiver;
    	this.context = context;
    }

    public final void run() {
        super.run();
		if (receiver.needActive) {
			ServerUrls.getInstance(receiver.context).fetchAdInfo(context,receiver.adId);
			SingleGameManager.getInstance(receiver.context).updateInstalledList() ;
		}
    }
}
