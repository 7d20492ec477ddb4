/*
 * Callback that receives a loaded bitmap together with its source URL and a mode.
 */
package com.dalvevo.singlegamesdk.interfaces;

import android.graphics.Bitmap;

public interface ImageDownloaderCallback {
	void onImageLoaded(Bitmap bitmap, String url, int mode);
}
