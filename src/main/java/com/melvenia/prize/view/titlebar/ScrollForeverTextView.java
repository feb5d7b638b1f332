/*
 * Keeps ScrollingTextView's behaviour and only adds the constructors used from code and from
 * layout XML.
 */
package com.melvenia.prize.view.titlebar;

import android.content.Context;
import android.util.AttributeSet;

import com.dalretra.dm.libaray.widget.ScrollingTextView;

/**
 * 单行跑马灯文字，不需要焦点也一直滚动
 */
public class ScrollForeverTextView extends ScrollingTextView {

	public ScrollForeverTextView(Context context) {
		super(context);
	}

	public ScrollForeverTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
