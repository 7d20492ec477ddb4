/*
 * ImageView that receives image-download callbacks: a non-null bitmap is shown at once, while a
 * null one makes it ask the shared ImageManager to load the url, passing itself as the callback
 * and keeping loadFailErrorId.
 */
package com.dalvevo.singlegamesdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalvevo.singlegamesdk.ImageManager;
import com.dalvevo.singlegamesdk.SingleGameManager;
import com.dalvevo.singlegamesdk.interfaces.ImageDownloaderCallback;

public class MyImageView extends ImageView implements ImageDownloaderCallback{

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String url, int loadFailErrorId) {
        
        // if bitmap has not been loaded yet, tell the image manager to do that!
        if (bitmap == null) {
            ImageManager imageManager = SingleGameManager.getInstance(getContext()).getImageManager();
            imageManager.loadImage(url, loadFailErrorId, this);

        } else {
        	this.setImageBitmap(bitmap);
        }
        

	}
}
