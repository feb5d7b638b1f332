/*
 * Shows a fixed list of prebuilt views as ViewPager pages, one view per position, with the page
 * count taken from the list size.
 */
package com.dalretra.dm.emoji.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 商店分页适配器：每页一个已建好的视图
 */
public class StorePageAdapter extends PagerAdapter {

	private List<View> listViews;

	public StorePageAdapter(List<View> listViews) {
		this.listViews = listViews;
	}

	@Override
	public int getCount() {
		return listViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same view instance is reused for its position, so destroyItem must take it out of
		// the container before it can be added again.
		View view = listViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
