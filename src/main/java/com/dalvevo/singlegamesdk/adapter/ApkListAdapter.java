/*
 * Binds a list of ApkInfo entries to a ListView. Each row shows an icon, a title, a short summary
 * and a download label. The label shows a fixed text, or the running download's progress
 * percentage for that package when a task exists. A cached icon is shown at once. Otherwise a
 * placeholder is shown, the ImageView is tagged with the logo URL, and a load is requested with
 * this adapter as callback, which lets onImageLoaded find the view by that tag. Each row's label
 * gets its own DownloadClickListener, and download-start events return through the handler field.
 */
package com.dalvevo.singlegamesdk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvevo.singlegamesdk.SingleGameManager;
import com.dalvevo.singlegamesdk.download.DownloadManager;
import com.dalvevo.singlegamesdk.download.DownloadTask;
import com.dalvevo.singlegamesdk.interfaces.ImageDownloaderCallback;
import com.dalvevo.singlegamesdk.vo.ApkInfo;

import java.util.ArrayList;

public final class ApkListAdapter extends BaseAdapter implements
		ImageDownloaderCallback {
	/**
	 * Holds ApkInfo objects and is package-visible so DownloadClickListener can read the tapped
	 * entry.
	 */
	ArrayList items;
	Context context;
	private ListView listView;

	public ApkListAdapter(Context context, ArrayList items, ListView listView) {
		this.items = items;
		this.context = context;
		this.listView = listView;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Only swaps the list reference; call refresh afterwards so the ListView redraws.
	 */
	public void setItems(ArrayList items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both yield zero rows.
		if (items != null && items.size() > 0) {
			return items.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ApkViewHolder vh = null;
		if (convertView == null) {
			vh = new ApkViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					getResourceId("singlegame_apk_list_item", "layout"), null);
			vh.icon = (ImageView) convertView.findViewById(getResourceId(
					"listitem_iv", "id"));
			vh.titleView = (TextView) convertView.findViewById(getResourceId(
					"listitem_tv_title", "id"));
			vh.introView = (TextView) convertView.findViewById(getResourceId(
					"listitem_tv_intro", "id"));
			vh.downloadView = (TextView) convertView.findViewById(getResourceId(
					"listitem_tv_download", "id"));
			convertView.setTag(vh);
		} else {
			vh = (ApkViewHolder) convertView.getTag();
		}

		Bitmap bitmap = SingleGameManager.getInstance(context)
				.getImageManager()
				.getBitmap(((ApkInfo) items.get(position)).getApkLogo());
		if (bitmap == null) {
			vh.icon.setImageResource(getResourceId(
					"singlegame_thumb_small_loading", "drawable"));
			// The logo URL tag is how onImageLoaded locates this view later; once the row is
			// rebound to another item its tag changes, so a late image for the old URL finds no
			// view.
			vh.icon.setTag(((ApkInfo) items.get(position)).getApkLogo());
			SingleGameManager
					.getInstance(context)
					.getImageManager()
					.loadImage(((ApkInfo) items.get(position)).getApkLogo(),
							position, this);
		} else {
			// Clearing the tag on a cache hit means a still-pending load for this row's earlier
			// URL cannot overwrite the bitmap shown here.
			vh.icon.setTag(null);
			vh.icon.setImageBitmap(bitmap);
		}
		vh.titleView.setText(((ApkInfo) items.get(position)).getApkTitle());
		vh.introView.setText(((ApkInfo) items.get(position)).getShortSummary());
		DownloadTask task = DownloadManager.getInstanse(
				context.getApplicationContext()).getDownloadTask(
				((ApkInfo) items.get(position)).getApkPkg());
		// A task present for the package shows its progress, e.g. 42 becomes "42%".
		if (task != null) {
			vh.downloadView.setText(task.progress + "%");
		} else {
			vh.downloadView.setText("下载");
		}
		// A fresh listener on every bind captures the current position, because recycled rows
		// change position.
		vh.downloadView.setOnClickListener(new DownloadClickListener(this,
				position));
		return convertView;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String url, final int position) {
		// The position check skips callbacks for rows that no longer exist after the list shrank.
		if (bitmap != null && position < getCount()) {
			// findViewWithTag only searches views currently in the list, so an icon scrolled off
			// screen gets null and nothing is drawn.
			ImageView img = (ImageView) listView
					.findViewWithTag(((ApkInfo) getItem(position)).getApkLogo());
			if (img != null) {
				img.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * Resources are looked up by name at runtime in the host package; getIdentifier returns 0 when
	 * the name is absent.
	 */
	private int getResourceId(String name, String type) {
		int resId = context.getResources().getIdentifier(name, type,
				context.getPackageName());
		return resId;
	}

	/**
	 * Created during construction, so it binds to the constructing thread's Looper;
	 * DownloadCallback posts to it from download events.
	 */
	Handler handler = new DownloadStartHandler(this);
}
