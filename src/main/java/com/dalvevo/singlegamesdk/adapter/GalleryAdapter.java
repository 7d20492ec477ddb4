/*
 * Feeds a Gallery with screenshot images. getView builds a new ImageView on every call and does
 * not reuse convertView. A cached bitmap is shown directly. Otherwise a placeholder is shown, the
 * view is tagged with the screenshot URL, and a load is requested. onImageLoaded then finds the
 * view by that tag inside the gallery.
 */
package com.dalvevo.singlegamesdk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.dalvevo.singlegamesdk.SingleGameManager;
import com.dalvevo.singlegamesdk.interfaces.ImageDownloaderCallback;
import com.dalvevo.singlegamesdk.util.Logger;
import com.dalvevo.singlegamesdk.vo.ApkInfo;

import java.util.ArrayList;

@SuppressWarnings({ "rawtypes" })
public final class GalleryAdapter extends BaseAdapter implements
		ImageDownloaderCallback {
	private ArrayList apks;
	private Context context;
	private Gallery gallery;

	public GalleryAdapter(ArrayList apks, Context context, Gallery gallery) {
		this.apks = apks;
		this.context = context;
		this.gallery = gallery;
	}

	public void setApks(ArrayList items) {
		this.apks = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Always three pages, so a non-null apks list must hold at least three entries, or getItem
		// and getView throw IndexOutOfBoundsException.
		return 3;
	}

	@Override
	public Object getItem(int position) {
		return apks != null ? apks.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Gallery.LayoutParams param = new Gallery.LayoutParams(
				Gallery.LayoutParams.FILL_PARENT,
				Gallery.LayoutParams.FILL_PARENT);
		ImageView view = new ImageView(context);
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		// A fixed 65-pixel side padding narrows each picture inside its full-size gallery slot.
		view.setPadding(65, 0, 65, 0);
		view.setLayoutParams(param);
		// With apks null the URL stays null, and null is passed to getBitmap and loadImage.
		String logoUrl = null;
		if (apks != null) {
			logoUrl = ((ApkInfo) apks.get(position)).getScreenUrl();
			if (logoUrl == null) {
				Logger.w("logoUrl为空");
			}
			Logger.w("logoUrl:" + logoUrl);
		}
		Bitmap bitmap = SingleGameManager.getInstance(context)
				.getImageManager().getBitmap(logoUrl);
		if (bitmap == null) {
			view.setImageResource(context
					.getResources()
					.getIdentifier("singlegame_thumb_big_loading", "drawable",
							context.getPackageName()));
			view.setTag(logoUrl);
			SingleGameManager.getInstance(context).getImageManager()
					.loadImage(logoUrl, position, this);
		} else {
			view.setTag(null);
			view.setImageBitmap(bitmap);
		}
		return view;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String url, final int position) {
		// A null bitmap for a usable URL (non-empty and not the string "null") triggers a fresh
		// request for the same URL and position; any other result goes to the view carrying that
		// URL tag.
		if (bitmap == null && url != null && !"".equals(url)
				&& !"null".equals(url)) {
			try {
				SingleGameManager.getInstance(context).getImageManager()
						.loadImage(url, position, this);
			} catch (java.lang.StackOverflowError e) {
				e.printStackTrace();
				Logger.e("循环加载内存溢出？");
			}
		} else {
			if (position < getCount()) {
				ImageView img = (ImageView) gallery.findViewWithTag(url);
				if (img != null) {
					img.setImageBitmap(bitmap);
				}
			}
		}
	}
}
