/*
 * Receives finished image loads on the handler's thread. It caches each non-null bitmap by URL and
 * passes the result to the callback registered for that URL.
 */
package com.dalvevo.singlegamesdk;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalvevo.singlegamesdk.interfaces.ImageDownloaderCallback;

final class ImageHandler extends Handler {
    final ImageManager manager;
    
    ImageHandler(ImageManager imageManager) {
        this.manager = imageManager;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        case ImageManager.MSG_DOWNLOADED:
            Bundle bundle = message.getData();
            String imageUrl = bundle.getString("imageUrl");
            int id = bundle.getInt("itemId");
            Bitmap bitmap = (Bitmap) message.obj;

            // Null bitmaps are not cached, so a later loadImage for the same URL tries again.
            if (bitmap != null) {
                manager.memoryCache.put(imageUrl, bitmap);
            }

            // remove both fetches and clears the pending entry, so a callback fires once per
            // finished load and a new request for that URL starts a fresh download.
            ImageDownloaderCallback callback = (ImageDownloaderCallback) manager.pendingCallbacks
                    .remove(imageUrl);

            if (callback != null) {
                callback.onImageLoaded(bitmap, imageUrl, id);
            }

            break;
        }
    }
}
