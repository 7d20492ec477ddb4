/*
 * Leaderboard screen with one tab and one RankFragment page for each entry of SingleGameManager's
 * rank-mode map; each key is a tab title and each value is a fragment mode. onCreate reads the map
 * and finishes when it is empty. Otherwise it builds tabs that share the screen width equally,
 * plus a ViewPager of fragments. Tabs and pages come from the same map, so tab i matches page i.
 * Tab clicks and page swipes go through RankTabClickListener and RankPageChangeListener, and
 * changeTab highlights the chosen tab in orange-red and turns the rest black.
 */
package com.dalvevo.singlegamesdk.ui;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevo.singlegamesdk.SingleGameManager;
import com.dalvevo.singlegamesdk.adapter.PagerFragmentAdapter;
import com.dalvevo.singlegamesdk.view.RankFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SinglegameRankAcivity extends FragmentActivity {

	private int screenWidth ;

	private int screenHeight ;

	private TextView title_tv;

	private ArrayList fragments;

	private HashMap modesMap;

	private Map tablist;

	private int modeCount = 0 ;

	private ArrayList modes;

	private LinearLayout tabsLayout;

	private TextView back_tv;

	ViewPager viewPager ;

	private void findViews() {

		back_tv = (TextView) findViewById(getResourceId("singlegame_top_bar_left", "id"));
		title_tv = (TextView) findViewById(getResourceId("singlegame_top_bar_title", "id"));
		title_tv.setText("排行榜");
		viewPager = (ViewPager) findViewById(getResourceId("singlegame_viewPager", "id")) ;

		tabsLayout = (LinearLayout) findViewById(getResourceId("singlegame_tabs", "id"));
		back_tv.setOnClickListener(new RankCloseClickListener(this));

	}
	private void getModeCount() {
		// finish() only schedules the close, so onCreate keeps running; initTabs and initViewPager
		// have to cope with zero modes.
		modeCount = modesMap.size() ;
		if (modeCount == 0) {
			finish() ;
		}
	}

	private void initTabs() {
		// This guard also prevents dividing screenWidth by a modeCount of zero.
		if (modeCount ==0) {
			return ;

		}
		tablist = new HashMap();
		modes = new ArrayList();
		ActionBar.LayoutParams linParams = new ActionBar.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
		// For example, a 1080-pixel-wide screen with 3 modes gives each tab 360 pixels.
		linParams.width  = screenWidth/modeCount;
		// HashMap order is unspecified but stays the same for an unchanged map, so this loop and
		// the one in initViewPager see the modes in the same order.
		for (Iterator it = modesMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			String key = (String) e.getKey();
			TextView tv = new TextView(this);
			tv.setText(key);
			tv.setLayoutParams(linParams);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(19);
			tv.setPadding(10, 22, 10, 22);
			tabsLayout.addView(tv);

			// tablist maps each title to its view, while modes keeps the loop order, so
			// modes.get(i) gives tab i.
			tablist.put(key, tv);
			modes.add(key);
		}
		((TextView) tablist.get(modes.get(0))).setTextColor(Color.parseColor("#ffff3300"));

		// Tab 0 starts highlighted to match page 0, and each tab's tag holds its index so the
		// index travels with the view.
		for (int i = 0; i < modes.size(); i++) {
			TextView tv = (TextView) tablist.get(modes.get(i)) ;
			tv.setTag(i);
			tv.setOnClickListener(new RankTabClickListener(this));
		}

	}

	private void initViewPager() {

		fragments = new ArrayList();
		for (Iterator it = modesMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			RankFragment fragment = new RankFragment();
			fragment.setMode((Integer) e.getValue());
			fragments.add(fragment);
		}

		// With no modes, no adapter is set and the pager stays empty.
		if (fragments!=null&&fragments.size()>0) {
			viewPager.setAdapter(new PagerFragmentAdapter(getSupportFragmentManager(), fragments));
			viewPager.setOnPageChangeListener(new RankPageChangeListener(this));
		}
	}

	void changeTab(int i)
	{
		// modeCount equals modes.size() once initTabs has run, so every tab is recolored.
		for (int index = 0; index < modeCount ; index++) {
			if (i == index) {
				((TextView) tablist.get(modes.get(index)) ).setTextColor(Color.parseColor("#ffff3300"));
			} else {
				((TextView) tablist.get(modes.get(index)) ).setTextColor(Color.parseColor("#ff000000"));
			}
		}
	}


	protected int getResourceId(String name, String type){
		return getResources().getIdentifier(name, type, getPackageName());
	}


	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_Light_NoTitleBar);

		setContentView(getResourceId("singlegame_rank_activity", "layout"));
		WindowManager wm =  (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// getWidth and getHeight give the default display's size in pixels.
		screenWidth = wm.getDefaultDisplay().getWidth() ;
		screenHeight = wm.getDefaultDisplay().getHeight() ;

		modesMap = SingleGameManager.getInstance(SinglegameRankAcivity.this).getRankModes();
		getModeCount() ;
		findViews();
		
		initTabs() ;
		initViewPager();
	}

}
