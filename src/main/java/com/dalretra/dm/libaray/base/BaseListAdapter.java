/*
 * Base list adapter over the wildcard list objs. getCount and getItem treat a null or empty list
 * as having no items, and item ids are simply positions. Subclasses supply getView and fill the
 * inflater and image-loading fields.
 */
package com.dalretra.dm.libaray.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public abstract class BaseListAdapter extends BaseAdapter{

	public Context context;
	public  List<?> objs;
	public LayoutInflater inflater;
	
	protected DiscCacheAware discCacheAware;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options ;
	
	/**
	 * Only stored and returned here; it starts at 0 and subclasses give it meaning.
	 */
	public int currFocusPosition;//当前索引
	
	public int getCurrFocusPosition() {
		return currFocusPosition;
	}

	public void setCurrFocusPosition(int currFocusPosition) {
		this.currFocusPosition = currFocusPosition;
	}

	@Override
	public int getCount() {
		int count = 0;
		if (objs!=null && objs.size()>0) {
			count = objs.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object obj = null;
		if (objs!=null && objs.size()>0) {
			// The position goes straight to List.get, so an out-of-range index throws when the
			// list is non-empty.
			obj = objs.get(position);
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
