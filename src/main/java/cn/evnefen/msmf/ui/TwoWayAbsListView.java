/*
 * Lays out every adapter item as a child, in columns of numRows cells from left to right, shifted
 * left by scrollPos. All touch input goes through one GestureDetector: drags change scrollPos
 * directly, flings drive a Scroller that computeScroll polls, and taps or long presses hit-test
 * the children and report the child index as the adapter position. A scrollPos change only
 * requests a layout, and onLayout both places the children and records contentWidth, which bounds
 * the next scroll. Any adapter change rebuilds all children.
 */
package cn.evnefen.msmf.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向滚动的列表：条目按列排（每列numRows个），手指左右拖动或甩动滚动，点击、长按交给监听
 */
public class TwoWayAbsListView extends TwoWayAdapterView<ListAdapter> {

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}

	protected int numRows = 1;
	/**
	 * A columnWidth or rowHeight of 0 or less means the width comes from the child's own layout
	 * width or measurement, and the height is an even share of the view's height.
	 */
	protected int columnWidth;
	protected int rowHeight;
	private ListAdapter adapter;
	/**
	 * Horizontal scroll offset in pixels, kept within 0 to maxScroll() by scrollToPos.
	 */
	private int scrollPos;
	/**
	 * Total width of all columns, written by onLayout and read by maxScroll.
	 */
	private int contentWidth;
	private final Scroller scroller;
	private final GestureDetector detector;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Any data change rebuilds every child, so child index and adapter position stay the
			// same.
			resetChildren();
		}

		@Override
		public void onInvalidated() {
			resetChildren();
		}
	};

	public TwoWayAbsListView(Context context) {
		this(context, null);
	}

	public TwoWayAbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Stops any running fling so a new touch takes over the scroll at once.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// dx is the previous position minus the current one, so dragging left gives a
				// positive dx and scrolls further right.
				scrollToPos(scrollPos + (int) dx);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// The velocity is negated for the same reason; the fling range is 0 to maxScroll()
				// horizontally and fixed at 0 vertically.
				scroller.fling(scrollPos, 0, (int) -vx, 0, 0, maxScroll(), 0, 0);
				postInvalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				int i = childAt(e);
				if (i >= 0) {
					// The child index doubles as the adapter position because resetChildren adds
					// one child per item, in order.
					performItemClick(getChildAt(i), i, adapter.getItemId(i));
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				int i = childAt(e);
				if (i >= 0) {
					performItemLongClick(getChildAt(i), i, adapter.getItemId(i));
				}
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter newAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		resetChildren();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	private void resetChildren() {
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++) {
			old[i] = getChildAt(i);
		}
		removeAllViewsInLayout();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			// An old child at the same index is offered back to the adapter as its convertView.
			View child = adapter.getView(i, i < old.length ? old[i] : null, this);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				// Children without params get full-height cells; onLayout treats the negative
				// MATCH_PARENT height as "use cellHeight".
				lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, i, lp, true);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int height = bottom - top;
		int rows = Math.max(1, numRows);
		// For example, a height of 300 with numRows 2 and no rowHeight gives 150-pixel cells.
		int cellHeight = rowHeight > 0 ? rowHeight : height / rows;
		int x = 0;
		int columnW = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			int wSpec = columnWidth > 0 ? MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY)
					: lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int hSpec = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY);
			child.measure(wSpec, hSpec);
			int row = i % rows;
			// Every numRows children start a new column, which begins right after the widest child
			// of the previous one; with 2 rows, children 0 and 1 sit at x 0, and child 2 starts at
			// the larger width of those two.
			if (row == 0 && i > 0) {
				x += columnW;
				columnW = 0;
			}
			columnW = Math.max(columnW, child.getMeasuredWidth());
			int y = row * cellHeight;
			// Children are placed shifted left by scrollPos rather than by scrolling the view, so
			// child bounds are already in this view's coordinates for childAt.
			child.layout(x - scrollPos, y, x - scrollPos + child.getMeasuredWidth(), y + child.getMeasuredHeight());
		}
		// contentWidth is only known after a layout pass, so maxScroll uses the width from the
		// last layout.
		contentWidth = x + columnW;
	}

	private int maxScroll() {
		return Math.max(0, contentWidth - getWidth());
	}

	private void scrollToPos(int pos) {
		// Clamps, for example, a position of 900 to 400 when contentWidth is 1000 and the view is
		// 600 wide.
		scrollPos = Math.max(0, Math.min(pos, maxScroll()));
		requestLayout();
	}

	@Override
	public void computeScroll() {
		// While the fling runs, each frame moves to the scroller's position and posts another
		// invalidate, so computeScroll keeps being called until it finishes.
		if (scroller.computeScrollOffset()) {
			scrollToPos(scroller.getCurrX());
			postInvalidate();
		}
	}

	private int childAt(MotionEvent e) {
		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			// Returns the first child whose bounds contain the point, or -1 when the touch falls
			// between or outside the children.
			if (e.getX() >= c.getLeft() && e.getX() < c.getRight() && e.getY() >= c.getTop() && e.getY() < c.getBottom()) {
				return i;
			}
		}
		return -1;
	}

	/** 同一个事件可能先后经过拦截和onTouchEvent，只交给手势一次 */
	private long lastEventKey = -1;

	private boolean feed(MotionEvent ev) {
		// Masked actions defined by MotionEvent are below 16, so events at the same time with
		// different actions get different keys; for example, time 1000 with ACTION_UP (1) gives
		// 16001.
		long key = ev.getEventTime() * 16 + ev.getActionMasked();
		if (key == lastEventKey) {
			return true;
		}
		lastEventKey = key;
		return detector.onTouchEvent(ev);
	}

	private float downX;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		feed(ev);
		// downX is where the gesture started, the base for the slop test below.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		}
		// 拖动时由列表自己滚动，子view（如删除按钮）仍能收到点击
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Always returns true so the rest of the gesture keeps arriving here after interception.
		feed(event);
		return true;
	}
}
