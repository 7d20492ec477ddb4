/*
 * Handles the delayed message 2 from InstallApkReceiver by opening the just-installed package,
 * using the context and package name held in that receiver's fields.
 */
package com.dalvevo.singlegamesdk.service;

import android.os.Handler;
import android.os.Message;

import com.dalvevo.singlegamesdk.util.Tools;

final class ReceiverHandler extends Handler {
	final InstallApkReceiver receiver;
    ReceiverHandler(final InstallApkReceiver receiver) {
    	this.receiver = receiver;
    }

    public final void handleMessage(Message msg) {
        if (msg.what == 2) {
        	Tools.openApp(receiver.context, receiver.packageName);
		}
    }
}
