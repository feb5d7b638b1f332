/*
 * Feeds a Gallery banner with one full-size ImageView per list item and loads each item's image
 * address through the shared ImageLoader. A placeholder drawable is shown while loading, for an
 * empty address and on failure, and images are cached in memory and on disc. getView always asks
 * imagePath for the address, so a subclass only overrides imagePath to read another banner type.
 */
package com.dalretra.dm.libaray.widget.guidegallery;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.model.EmojiBannerBO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 轮播图适配器：每项一张图片（bannerPath）
 */
public class EmojiGuideAdapter extends BaseAdapter {

	/**
	 * May be null, which getCount treats as empty; getItem and imagePath expect a non-null list
	 * and a valid position.
	 */
	private List<?> bannerList;
	private Activity activity;
	private DisplayImageOptions options;

	public EmojiGuideAdapter(List<?> bannerList, Activity activity) {
		this.bannerList = bannerList;
		this.activity = activity;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.load_detailicon)
				.showImageForEmptyUri(R.drawable.load_detailicon)
				.showImageOnFail(R.drawable.load_detailicon).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	@Override
	public int getCount() {
		return bannerList == null ? 0 : bannerList.size();
	}

	@Override
	public Object getItem(int position) {
		return bannerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as it is; only a new ImageView gets FIT_XY scaling and Gallery
		// layout params that fill the gallery.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(activity);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
					Gallery.LayoutParams.MATCH_PARENT));
		}
		ImageLoader.getInstance().displayImage(imagePath(position), imageView, options);
		return imageView;
	}

	/** 第position张图片的地址 */
	String imagePath(int position) {
		// Items are cast to EmojiBannerBO, so a list of any other type throws ClassCastException
		// here unless a subclass overrides this method.
		return ((EmojiBannerBO) bannerList.get(position)).bannerPath;
	}
}
