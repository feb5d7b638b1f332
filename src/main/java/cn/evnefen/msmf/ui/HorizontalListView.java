/*
 * A TwoWayAbsListView subclass that adds nothing. Both constructors only pass through.
 */
package cn.evnefen.msmf.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 横向滚动的单行列表，条目宽度由条目自己决定
 */
public class HorizontalListView extends TwoWayAbsListView {

	public HorizontalListView(Context context) {
		super(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
