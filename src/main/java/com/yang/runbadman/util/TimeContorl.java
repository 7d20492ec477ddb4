package com.yang.runbadman.util;

import android.util.Log;

import com.yang.runbadman.infer.onTCallBackListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Fires the listener about 60 times a second on a timer thread.
 */
public class TimeContorl {

	private onTCallBackListener listener;
	private Timer timer;
	private int type;

	public TimeContorl(onTCallBackListener listener, int type) {
		this.listener = listener;
		this.type = type;
		timer = new Timer();
	}

	public void start() {
		// A fresh Timer is needed, because a cancelled Timer cannot be scheduled again; the one
		// before it is cancelled, so its thread ends. The first tick comes after 30 ms, then
		// every 16 ms.
		timer.cancel();
		timer = new Timer();
		timer.schedule(new DrawTask(), 30, 16);
	}

	public void stop() {
		timer.cancel();

		Log.d("时间停止", "ok");
	}

	class DrawTask extends TimerTask {

		@Override
		public void run() {

			listener.onTimer(type);

		}

	}

}
