/*
 * Calls the listener's onUpdateAdSettingSucc when run and skips the call when the listener is
 * null, so callers may pass no listener.
 */
package com.dalvevo.singlegamesdk;

import com.dalvevo.singlegamesdk.interfaces.OnUpdateListener;

final class UpdateSuccessRunnable implements Runnable {
    final SingleGameManager manager ;
    final OnUpdateListener listener ;
    
    UpdateSuccessRunnable(SingleGameManager singleGameManager, OnUpdateListener listener) {
       this.manager = singleGameManager;
       this.listener = listener ;
    }

	@Override
	public final void run() {
        if (this.listener != null) {
            listener.onUpdateAdSettingSucc();
        }
	}

}
