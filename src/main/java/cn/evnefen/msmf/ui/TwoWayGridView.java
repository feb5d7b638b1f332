/*
 * Grid flavour of TwoWayAbsListView: each setter writes one of the parent's layout fields and
 * requests a layout so the next onLayout uses it. Column widths are never stretched, whatever mode
 * is passed.
 */
package cn.evnefen.msmf.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 横向滚动的网格：numRows行，固定的列宽与行高
 */
public class TwoWayGridView extends TwoWayAbsListView {
	public static final int NO_STRETCH = 0;

	public TwoWayGridView(Context context) {
		super(context);
	}

	public TwoWayGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNumRows(int numRows) {
		// A value of 0 or less is treated as one row by onLayout.
		this.numRows = numRows;
		requestLayout();
	}

	public void setRowHeight(int rowHeight) {
		this.rowHeight = rowHeight;
		requestLayout();
	}

	public void setColumnWidth(int columnWidth) {
		this.columnWidth = columnWidth;
		requestLayout();
	}

	/** 只有NO_STRETCH（不拉伸列宽） */
	public void setStretchMode(int stretchMode) {
	}
}
