/*
 * Merges bursts of refresh requests into delayed calls to a single listener, using message code 0
 * on this handler's queue. The first request fires after 100 ms. Requests that arrive while that
 * message waits set a flag, and the refresh then schedules one follow-up 1200 ms later.
 */
package com.dalvevo.singlegamesdk.util;

import android.os.Handler;
import android.os.Message;

/**
 * 刷新处理器
 * 
 */
public final class RefreshHandler extends Handler {
	
	/**
	 * 刷新监听器接口
	 * 
	 */
	public interface IRefreshListener {
		void onRefresh();
	}
	
	private static final int REFRESH_DELAY = 100;
	
	private static final int SUCCESSIVE_REFRESH_DELAY = 1200;
	
	private IRefreshListener refreshListener;
	
	private boolean refreshPending = false;
	
	public RefreshHandler() {
	}
	
	public final void requestRefresh() {
		if (hasMessages(0)) {
			// Repeated requests collapse into this one flag, so at most one follow-up is owed.
			// Example: requests at 0, 50 and 80 ms give refreshes at 100 and 1300 ms.
			refreshPending = true;
		} else {
			sendEmptyMessageDelayed(0, REFRESH_DELAY);
		}
	}
	
	public final void setRefreshListener(IRefreshListener listener) {
		refreshListener = listener;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {
			if (refreshPending) {
				refreshPending = false;
				sendEmptyMessageDelayed(0, SUCCESSIVE_REFRESH_DELAY);
			}
	        if (refreshListener != null) {
	        	refreshListener.onRefresh();
	        }
		}
	}
}
