/*
 * Loads one image for ImageManager on its own thread. It first decodes the file already saved on
 * disk and downloads only when that gives no bitmap. Either way it sends ImageHandler a
 * MSG_DOWNLOADED message with the url and item id in its bundle and the bitmap, possibly null, in
 * obj. setParams must run before run.
 */
package com.dalvevo.singlegamesdk;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;

import com.dalvevo.singlegamesdk.util.Tools;

import java.io.File;

final class ImageDownloadTask implements Runnable {
    final ImageManager owner;
    private Handler replyHandler;
    private File saveDir;
    private String fileName;
    private String url;
    private int itemId;

    ImageDownloadTask(ImageManager imageManager) {
        owner = imageManager;
    }

    public final void setParams(Handler replyHandler, File saveDir, String fileName, String url, int itemId) {
        this.replyHandler = replyHandler;
        this.saveDir = saveDir;
        this.fileName = fileName;
        this.url = url;
        this.itemId = itemId;
    }

    @Override
    public final void run() {
        // Background priority keeps decoding and network work from competing with the UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        Message message = replyHandler.obtainMessage(ImageManager.MSG_DOWNLOADED);
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", url);
        bundle.putInt("itemId", itemId);
        message.setData(bundle);

        Bitmap bitmap = null;

        // The disk copy is tried only if the cache directory exists or can be created.
        if (owner.cacheDir.exists() || owner.cacheDir.mkdirs()) {
            bitmap = owner.decodeFile(new File(saveDir, fileName));

            if (bitmap != null) {
                message.obj = bitmap;
                replyHandler.sendMessage(message);
                return;
            }
        }

        // On a cache miss the image is downloaded into saveDir under the same file name, then
        // decoded from there.
        boolean success = Tools.downloadFile(owner.context, url, saveDir,
                fileName);

        if (success) {
            File file = new File(saveDir, fileName);
            bitmap = owner.decodeFile(file);
        }

        // A failed download still sends a reply, with a null bitmap, so ImageHandler removes the
        // pending callback.
        message.obj = bitmap;
        replyHandler.sendMessage(message);
    }
}
