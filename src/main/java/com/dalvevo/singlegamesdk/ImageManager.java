/*
 * Loads bitmaps by URL for callers. loadImage answers from the in-memory cache when it can;
 * otherwise it records the caller's callback and starts an ImageDownloadTask thread. That task
 * reads or downloads the file under cacheDir and posts back to ImageHandler, which fills the
 * memory cache and calls the callback. pendingCallbacks, keyed by URL, links these steps.
 */
package com.dalvevo.singlegamesdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;

import com.dalvevo.singlegamesdk.interfaces.ImageDownloaderCallback;
import com.dalvevo.singlegamesdk.util.Logger;
import com.dalvevo.singlegamesdk.util.MemoryCache;
import com.dalvevo.singlegamesdk.util.Tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

public class ImageManager {
    /**
     * Message code that ImageDownloadTask sends and ImageHandler matches on.
     */
    static final byte MSG_DOWNLOADED = 1;
    /**
     * Built with the no-argument Handler constructor, so callbacks run on the looper of the thread
     * that creates this manager, and that thread must have a looper.
     */
    private final Handler handler = new ImageHandler(this);
    File cacheDir;
    Context context;
    MemoryCache memoryCache;
    /**
     * Maps a URL to the callback waiting for it; a URL present here already has a download in
     * flight.
     */
    HashMap pendingCallbacks;

    public ImageManager(Context context, File saveDir) {
        // Uses a memory cache size of 80, passed to MemoryCache as given.
        this(context, saveDir, 80);
    }

    public ImageManager(Context context, File saveDir, int memSize) {
        cacheDir = saveDir;
        // Keeps the application context rather than the caller's, so the manager does not hold on
        // to an activity.
        this.context = context.getApplicationContext();
        pendingCallbacks = new HashMap();
        memoryCache = new MemoryCache(memSize);
    }

    /**
     * Returns the decoded bitmap or null; a file that does not exist returns null without any
     * read.
     */
    final Bitmap decodeFile(File saveFile) {
        FileInputStream inputStream = null;
        Bitmap bitmap = null;

        if (saveFile.exists()) {
            try {
                inputStream = new FileInputStream(saveFile);
                bitmap = BitmapFactory.decodeStream(inputStream);
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
                Logger.e(ImageManager.class, ex.getMessage());
            } catch (OutOfMemoryError error) {
                Logger.e(ImageManager.class, error.getMessage());
                // When memory runs out, cached bitmaps are dropped and a collection is requested
                // before null is returned.
                memoryCache.clear();
                System.gc();
            } finally {
                // a file that could not be decoded is removed from the disk cache
                if (bitmap == null) {
                    saveFile.delete();
                }

                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        return bitmap;
    }

    /**
     * Looks only in the memory cache and never starts a download.
     */
    public Bitmap getBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        return (Bitmap) memoryCache.get(url);
    }

    public File getCacheFileDirs() {
        return cacheDir;
    }

    /**
     * Returns true only when the bitmap was in memory and a callback was given; the callback has
     * then already run. An empty URL reports null to the callback at once. Every other path
     * returns false, and the result arrives later through the callback.
     */
    public boolean loadImage(String url, int id, ImageDownloaderCallback callback) {
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onImageLoaded(null, url, id);
            }

            return false;
        }

        bitmap = (Bitmap) memoryCache.get(url);

        if ((bitmap != null) && (callback != null)) { // 收到了一个bitmap
            callback.onImageLoaded(bitmap, url, id); // 复用bitmap
            return true;
        } else if (pendingCallbacks.containsKey(url)) { // 如果当前的下载任务中 有相同的东东 就只把callback重置
            // Because the entry is replaced, the earlier caller for this URL is never notified.
            pendingCallbacks.put(url, callback);
            return false;
        }

        // 如果当前的下载中没有这个东东
        pendingCallbacks.put(url, callback);

        // The disk file name is derived from the URL by Tools.getMD5Str, so the same URL always
        // maps to the same cache file.
        String fileName = Tools.getMD5Str(url) + ".jpg";

        ImageDownloadTask task = new ImageDownloadTask(this);
        task.setParams(handler, cacheDir, fileName, url, id);

        // Each miss starts its own thread, and the caller returns at once.
        new Thread(task).start();
        return false;
    }

    /**
     * Once pending callbacks are cleared, downloads that are still running finish without
     * notifying anyone.
     */
    public void release() {
        pendingCallbacks.clear();
        memoryCache.clear();
    }
}
