/*
 * Serves a list of Fragments to a ViewPager by position, with the page count equal to the list
 * size.
 */
package com.dalvevo.singlegamesdk.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public final class PagerFragmentAdapter extends FragmentPagerAdapter {
	// 这里使用list存放所有Fragment
	private List fragments;
	private FragmentManager fragmentManager;

	public PagerFragmentAdapter(FragmentManager fm, List fragments) {
		super(fm);
		this.fragments = fragments;
		fragmentManager = fm;
	}

	// 不销毁页面
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public Fragment getItem(int position) {
		// Each element must be a Fragment, because it is cast per item, and position must be below
		// the list size.
		return (Fragment) fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
