package com.feedback;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng feedback service (an outside SDK that no registry serves): it logs what
 * it is told.
 */
public class UMFeedbackService {
	private static final String TAG = "UMFeedbackService";

	public static void enableNewReplyNotification(Context context, NotificationType type) {
		Log.i(TAG, "new reply notification: " + type);
	}

	/**
	 * This stub only logs; the Umeng service opens its feedback screen.
	 */
	public static void openUmengFeedbackSDK(Context context) {
		Log.i(TAG, "feedback opened");
	}
}
