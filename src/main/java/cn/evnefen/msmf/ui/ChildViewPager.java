/*
 * A ViewPager that asks its parent not to intercept touches while a finger is on it, so horizontal
 * swipes stay with the pager.
 */
package cn.evnefen.msmf.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在列表头部的ViewPager：手指在上面时不让外层列表抢走滑动
 */
public class ChildViewPager extends ViewPager {

	public ChildViewPager(Context context) {
		super(context);
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The hold is released on ACTION_UP or ACTION_CANCEL, so the outer list can scroll again
		// after the gesture.
		getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP
				&& event.getAction() != MotionEvent.ACTION_CANCEL);
		return super.onTouchEvent(event);
	}
}
