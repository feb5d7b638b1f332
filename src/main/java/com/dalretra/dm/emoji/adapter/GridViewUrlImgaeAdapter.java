/*
 * Shows each URL in the list as an 80dp square image in a grid, loaded through Universal Image
 * Loader with a placeholder and memory and disc caching. Views are reused when the grid offers
 * them.
 */
package com.dalretra.dm.emoji.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalretra.dm.emoji.R;
import com.dalretra.dm.libaray.base.BaseApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 表情详情的预览网格：按网址加载每张表情图
 */
public class GridViewUrlImgaeAdapter extends BaseAdapter {

	private Context context;
	private List<String> urlList;
	private DisplayImageOptions options;

	public GridViewUrlImgaeAdapter(Context context, List<String> urlList) {
		this.context = context;
		this.urlList = urlList;
		// The same placeholder shows while loading, for an empty URL and on failure; RGB_565 uses
		// 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.load_listicon)
				.showImageForEmptyUri(R.drawable.load_listicon)
				.showImageOnFail(R.drawable.load_listicon).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// A null list shows an empty grid instead of throwing.
		return urlList == null ? 0 : urlList.size();
	}

	@Override
	public Object getItem(int position) {
		return urlList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled view; the cast assumes the grid only holds views made by this
		// adapter.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			// 80dp in pixels, with density 1 if DENSITY is not positive; at 2.0 this is 160 px,
			// and at 1.5 it is 120.
			int size = (int) (80 * (BaseApplication.DENSITY > 0 ? BaseApplication.DENSITY : 1));
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		// Called for reused views too, so the loader replaces the old picture with the one for
		// this position.
		ImageLoader.getInstance().displayImage(urlList.get(position), imageView, options);
		return imageView;
	}
}
