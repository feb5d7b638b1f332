/*
 * Base list adapter over an ArrayList that subclasses extend with their own getView. Count and
 * items come straight from the list, treating a null list as empty, and item ids are positions. It
 * also loads images from local file paths: ImgAsyncTask decodes a bitmap into an ImageView and
 * GifImgAsyncTask opens a file stream for a GifView, showing a default drawable first. Both tasks
 * do the file work in doInBackground and touch their views in onPostExecute on the main thread.
 */
package com.melvenia.prize.view;

import android.content.Context;
import android.os.AsyncTask;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ant.liao.GifView;
import com.dalretra.dm.emoji.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

public abstract class BaseListViewAdapter<T> extends BaseAdapter {

	private String TAg = "tester";

	protected Object object = new Object();

	/** 上下文 */
	protected Context mContext;

	protected Drawable defaultImageDrawable = null;
	
	/** 列表数据 */
    protected ArrayList<T> arrays;
    
    /** 布局加载器 */
    protected LayoutInflater mInflater;
    /** 图片长宽 */
	int widthPixels = 0;
	int heightPixels = 0;
	// 图片异步加载
	ImgAsyncTask imgAsyncTask = null;
	GifImgAsyncTask gifImgAsyncTask = null;
	public BaseListViewAdapter(Context context, ArrayList<T> arrays) {

        widthPixels = SettingUtils.windowWidth;
        // GIF views get a 480:200 box scaled to the screen width using integer division; e.g. a
        // width of 720 gives 720*200/480 = 300.
        heightPixels = widthPixels * 200 / 480;
		this.mContext = context;
		this.arrays = arrays;
		
		mInflater = LayoutInflater.from(context);//加载布局文件
		
        defaultImageDrawable = context.getResources().getDrawable(R.drawable.prize_favorite_simple);

        // One task of each kind is made per adapter; an AsyncTask can be executed only once, so
        // each instance serves a single load.
        imgAsyncTask = new ImgAsyncTask();
	
		gifImgAsyncTask = new GifImgAsyncTask();
	}

 
	
	/**
	 * 获得指定位置的Item数据
	 */
	@Override
	public T getItem(int position) {
        // With a list present, a position outside it throws IndexOutOfBoundsException.
        return arrays == null ? null : arrays.get(position);
	}

	/**
	 * 配置适配器的子项（分块），主要是View的赋值和事件绑定 抽象类，子类必须去实现,子视图的布局可能不一样
	 */
	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

	/**
	 * 获得适配器项数量
	 */
	@Override
	public int getCount() {
        return arrays == null ? 0 : arrays.size();
	}

	/**
	 * 获得指定适配器子项的ID
	 */
	@Override
	public long getItemId(int position) {
        return position;
	}
	
	/**
	 * 从本地文件读取图片，路径为空时返回null
	 */
	public Bitmap loadImage(String picUrl, ImageView imageView) {
		Bitmap bitmap = null;
		// The ImageView argument is not used; null or empty paths return null without touching the
		// file system.
		if (picUrl != null && !picUrl.equals("")) {
			bitmap = getBitmapFromFile(picUrl);
		}
		return bitmap;
	}

	// 从file中取出图片资源
	Bitmap getBitmapFromFile(String filePath) {
		// BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
		Bitmap bitmap = BitmapFactory.decodeFile(filePath);
		return bitmap;
	}

	private InputStream getInputStream(String filePath) {
		FileInputStream fis = null;
		try {
			// A missing file prints the stack trace and yields null, which GifImgAsyncTask treats
			// as nothing to show.
			fis = new FileInputStream(filePath);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		return fis;
	}

	class ImgAsyncTask extends AsyncTask<Object, String, Object> {
		ImageView imgView;
		String smallUrl;

		public ImgAsyncTask() {

		}

		public void execute(ImageView imgview, String path) {

			// The target view and path go into fields before execute, because doInBackground reads
			// the fields and ignores its varargs.
			this.imgView = imgview;
			this.smallUrl = path;
			execute(smallUrl);
		}

		@Override
		protected Object doInBackground(Object... params) {

			Bitmap bitmap = null;
			if (smallUrl != null) {
				bitmap = loadImage(smallUrl, imgView);
			}

			return bitmap;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// The view is made visible even when no bitmap was decoded, keeping whatever it showed
			// before.
			imgView.setVisibility(View.VISIBLE);
			if (result != null) {
				Bitmap bitmap = (Bitmap) result;
				if (bitmap != null) {
					if (imgView != null)
							imgView.setImageBitmap(bitmap);//填充数据
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	class GifImgAsyncTask extends AsyncTask<Object, String, Object> {
		GifView gifView;
		String smallUrl;

		public GifImgAsyncTask() {

		}

		public void execute(String path, GifView gifView) {
			this.smallUrl = path;
			this.gifView = gifView;
			execute(smallUrl);
		}

		@Override
		protected Object doInBackground(Object... params) {
			InputStream fis = null;
			if (smallUrl != null) {
				gifView.setGifImageType(GifView.GifImageType.ANIMATION);
				fis = getInputStream(smallUrl);
			}

			return fis;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
					widthPixels, heightPixels);
			// 17 is the value of Gravity.CENTER, centring the view within its LinearLayout parent.
			ll.gravity = 17;
			gifView.setLayoutParams(ll);
			gifView.setVisibility(View.VISIBLE);
			if (result != null) {
				InputStream fis = (InputStream) result;
				if (fis != null) {
					try {
						// A failure while loading the GIF is printed, and startGifAnimation still
						// runs afterwards.
						gifView.setGifImage(fis);
					} catch (Exception e) {
						e.printStackTrace();
					}
					gifView.startGifAnimation();
				}
			}
		}

		@Override
		protected void onPreExecute() {

			// Runs on the main thread before the background work, so the default drawable shows
			// while the file is opened.
			gifView.setBackgroundDrawable(defaultImageDrawable);

			super.onPreExecute();

		}
	}
}
