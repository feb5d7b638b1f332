/*
 * Reuses EmojiGuideAdapter's view building and image loading for HolidayBannerBO lists and changes
 * only where the image address is read.
 */
package com.dalretra.dm.libaray.widget.guidegallery;

import android.app.Activity;

import com.dalretra.dm.emoji.model.HolidayBannerBO;

import java.util.List;

/**
 * 节日轮播图适配器：每项一张图片（imagePath）
 */
public class HolidayGuideAdapter extends EmojiGuideAdapter {

	public HolidayGuideAdapter(List<HolidayBannerBO> bannerList, Activity activity) {
		super(bannerList, activity);
	}

	@Override
	String imagePath(int position) {
		// Reads through getItem, so it uses the same list held by the superclass, cast here to
		// HolidayBannerBO.
		return ((HolidayBannerBO) getItem(position)).imagePath;
	}
}
