/*
 * Shows leaderboard rows from a list of RankEntry objects, each with rank, nickname and score
 * text. The row layout is inflated by resource name, and recycled rows are reused through
 * RankViewHolder. The first three positions get white rank text on their own badge drawables.
 * Every later position gets black text on a shared background.
 */
package com.dalvevo.singlegamesdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvevo.singlegamesdk.vo.RankEntry;

import java.util.ArrayList;

@SuppressWarnings({ "rawtypes" })
public final class RankListAdapter extends BaseAdapter {
	private ArrayList items;
	private Context context;

	public RankListAdapter(Context context, ArrayList items) {
		this.context = context;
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
		RankViewHolder vh = null;
		if (convertView == null) {
			vh = new RankViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					getResourceId("singlegame_rank_list_item", "layout"), null);
			vh.rankView = (TextView) convertView.findViewById(getResourceId(
					"singlegame_rank_id", "id"));
			vh.nameView = (TextView) convertView
					.findViewById(getResourceId("singlegame_rank_name", "id"));
			vh.scoreView = (TextView) convertView.findViewById(getResourceId(
					"singlegame_rank_score", "id"));
			convertView.setTag(vh);
		} else {
			vh = (RankViewHolder) convertView.getTag();
		}

		// Every branch sets both color and background because a recycled row may carry top-three
		// styling; a row first bound at 0 and reused at 5 goes back to black text on the plain
		// background.
		if (position == 0) {
			vh.rankView.setTextColor(Color.parseColor("#ffffffff"));
			vh.rankView.setBackgroundResource(getResourceId("singlegame_fisrt",
					"drawable"));
		} else if (position == 1) {
			vh.rankView.setTextColor(Color.parseColor("#ffffffff"));
			vh.rankView.setBackgroundResource(getResourceId("singlegame_two",
					"drawable"));
		} else if (position == 2) {
			vh.rankView.setTextColor(Color.parseColor("#ffffffff"));
			vh.rankView.setBackgroundResource(getResourceId(
					"singlegame_three", "drawable"));
		} else {
			vh.rankView.setTextColor(Color.parseColor("#ff000000"));
			vh.rankView.setBackgroundResource(getResourceId(
					"singlegame_rank_list_item__tv_bg", "drawable"));
		}
		// The rank number comes from the entry, not from position, so only the badge style depends
		// on position.
		vh.rankView.setText("" + (((RankEntry) items.get(position)).getRank()));
		vh.nameView.setText(((RankEntry) items.get(position)).getNick());
		vh.scoreView.setText(((RankEntry) items.get(position)).getScore() + "");
		return convertView;
	}

	// Returns 0 when the name is absent from the host package's resources.
	private int getResourceId(String name, String type) {
		int resId = context.getResources().getIdentifier(name, type,
				context.getPackageName());
		return resId;
	}
}
