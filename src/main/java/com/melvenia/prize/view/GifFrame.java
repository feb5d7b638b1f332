package com.melvenia.prize.view;

import android.graphics.Bitmap;

/**
 * 用来描述每一帧的
 */
public class GifFrame {

	/** 当前帧对应的bitmap对象 */
	public Bitmap image;

	/** 当前帧要显示的时长 */
	public int delay;

	/**
	 * 构造方法
	 * 
	 * @param im
	 *            bitmap对象
	 * @param del
	 *            播放时长
	 */
	public GifFrame(Bitmap im, int del) {
		// The bitmap is stored as given, not copied.
		image = im;
		delay = del;
	}
}
