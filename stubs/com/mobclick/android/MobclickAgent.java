package com.mobclick.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics agent (an outside SDK that no registry serves): it logs what
 * it is told.
 */
public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void setDefaultReportPolicy(Context context, int policy) {
		Log.i(TAG, "report policy " + policy);
	}

	public static void onError(Context context) {
		Log.i(TAG, "error reports on");
	}

	/**
	 * This stub only logs, whereas the Umeng agent records a session.
	 */
	public static void onResume(Context context) {
		Log.i(TAG, "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "pause " + context.getClass().getSimpleName());
	}
}
