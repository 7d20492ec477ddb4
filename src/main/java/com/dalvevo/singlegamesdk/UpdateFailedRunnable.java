/*
 * Reports a failed update request to the listener with a fixed data-fetch message; when the
 * listener is null it does nothing.
 */
package com.dalvevo.singlegamesdk;

import com.dalvevo.singlegamesdk.interfaces.OnUpdateListener;

final class UpdateFailedRunnable implements Runnable {
    final SingleGameManager manager ;
    final OnUpdateListener listener ;
    
	UpdateFailedRunnable(SingleGameManager singleGameManager, OnUpdateListener listener) {
		this.manager = singleGameManager;
		this.listener = listener  ;
	}

	@Override
	public final void run() {
		  if (listener != null)
              listener.onUpdateFailed("获取数据失败");
		
	}

}
