/*
 * Extends Gallery to act as the banner carousel on several store, chartlet, holiday and home
 * screens. The hosting activity is given through setImageActivity, and getContent maps it to that
 * screen's content object (StoreEmojiList, StoreChartletList or HolidayMenu). When the selection
 * changes, that object's page dots move, and any touch clears its timeFlag to pause auto-play. A
 * fling becomes a single D-pad key press, so one swipe moves exactly one item.
 */
package com.dalretra.dm.libaray.widget.guidegallery;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.dalretra.dm.emoji.activity.ChartletFreeActivity;
import com.dalretra.dm.emoji.activity.ChartletHotActivity;
import com.dalretra.dm.emoji.activity.ChartletNewActivity;
import com.dalretra.dm.emoji.activity.EmojiHomeActivity;
import com.dalretra.dm.emoji.activity.EmojiQQHomeActivity;
import com.dalretra.dm.emoji.activity.HolidayActivity;
import com.dalretra.dm.emoji.activity.StoreFreeActivity;
import com.dalretra.dm.emoji.activity.StoreHotActivity;
import com.dalretra.dm.emoji.activity.StoreNewActivity;
import com.dalretra.dm.emoji.content.HolidayMenu;
import com.dalretra.dm.emoji.content.StoreChartletList;
import com.dalretra.dm.emoji.content.StoreEmojiList;

/**
 * 轮播广告图：每次滑动只翻一页；选中项变化时更新所在界面的圆点，手指触摸时暂停自动轮播
 */
public class GuideGallery extends Gallery {

	/**
	 * Null until setImageActivity is called; while null, getContent returns null, so neither the
	 * dot updates nor the pause happen.
	 */
	private Activity imageActivity;

	public GuideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The listener is set in the constructor, so any later setOnItemSelectedListener call
		// replaces it and the dots stop updating.
		setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Object content = getContent();
				// Only these three content types are handled; any other object, or null, is
				// ignored.
				if (content instanceof StoreEmojiList) {
					((StoreEmojiList) content).changePointView(position);
				} else if (content instanceof StoreChartletList) {
					((StoreChartletList) content).changePointView(position);
				} else if (content instanceof HolidayMenu) {
					((HolidayMenu) content).changePointView(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	public void setImageActivity(Activity activity) {
		this.imageActivity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A finger moving right (e2 right of e1) sends DPAD_LEFT and shows the previous item; any
		// other direction sends DPAD_RIGHT and shows the next one. Velocity is ignored, so even a
		// fast swipe moves only one item.
		int keyCode = e2.getX() > e1.getX() ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(keyCode, null);
		// Returning true without calling super means Gallery's own fling scrolling never runs.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 触摸时暂停自动轮播，由各界面的计时线程稍后恢复
		Object content = getContent();
		// Every touch action clears the flag, not only the first down. The event still reaches
		// Gallery afterwards, so dragging keeps working.
		if (content instanceof StoreEmojiList) {
			((StoreEmojiList) content).timeFlag = false;
		} else if (content instanceof StoreChartletList) {
			((StoreChartletList) content).timeFlag = false;
		} else if (content instanceof HolidayMenu) {
			((HolidayMenu) content).timeFlag = false;
		}
		return super.onTouchEvent(event);
	}

	/** 持有本轮播图的界面内容 */
	private Object getContent() {
		// The first matching type wins. Store activities give storeListContent, chartlet
		// activities give chartletListContent, and the holiday and both home activities give
		// holidayMenu.
		if (imageActivity instanceof StoreNewActivity) {
			return ((StoreNewActivity) imageActivity).storeListContent;
		} else if (imageActivity instanceof StoreHotActivity) {
			return ((StoreHotActivity) imageActivity).storeListContent;
		} else if (imageActivity instanceof StoreFreeActivity) {
			return ((StoreFreeActivity) imageActivity).storeListContent;
		} else if (imageActivity instanceof ChartletNewActivity) {
			return ((ChartletNewActivity) imageActivity).chartletListContent;
		} else if (imageActivity instanceof ChartletHotActivity) {
			return ((ChartletHotActivity) imageActivity).chartletListContent;
		} else if (imageActivity instanceof ChartletFreeActivity) {
			return ((ChartletFreeActivity) imageActivity).chartletListContent;
		} else if (imageActivity instanceof HolidayActivity) {
			return ((HolidayActivity) imageActivity).holidayMenu;
		} else if (imageActivity instanceof EmojiHomeActivity) {
			return ((EmojiHomeActivity) imageActivity).holidayMenu;
		} else if (imageActivity instanceof EmojiQQHomeActivity) {
			return ((EmojiQQHomeActivity) imageActivity).holidayMenu;
		}
		return null;
	}
}
