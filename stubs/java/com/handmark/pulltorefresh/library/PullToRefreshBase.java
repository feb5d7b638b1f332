/*
 * Stand-in for chrisbanes Android-PullToRefresh 2.1 (com.handmark.pulltorefresh.library), which no
 * registry serves as classes: a small working pull-to-refresh (pull down at the top, or up at the
 * end, past a threshold and let go) with text-only header and footer, and only the members the
 * project calls. As in the library, the layout attribute ptrMode names the ends that can be pulled
 * (pullFromStart, the default; pullFromEnd; both).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	/** Header or footer: one line of state text and one of "last updated". */
	private class LoadingLayout extends LinearLayout implements ILoadingLayout {
		final TextView label;
		final TextView sub;
		CharSequence pull = "下拉刷新";
		CharSequence release = "释放立即刷新";
		CharSequence refreshing = "正在刷新...";

		LoadingLayout(Context context) {
			super(context);
			setOrientation(VERTICAL);
			setGravity(Gravity.CENTER);
			label = new TextView(context);
			sub = new TextView(context);
			sub.setVisibility(GONE);
			addView(label);
			addView(sub);
		}

		@Override
		public void setLastUpdatedLabel(CharSequence text) {
			sub.setText(text);
			sub.setVisibility(text == null ? GONE : VISIBLE);
		}

		@Override
		public void setPullLabel(CharSequence text) {
			pull = text;
		}

		@Override
		public void setRefreshingLabel(CharSequence text) {
			refreshing = text;
		}

		@Override
		public void setReleaseLabel(CharSequence text) {
			release = text;
		}

		void show(int height, CharSequence text) {
			label.setText(text);
			getLayoutParams().height = height;
			requestLayout();
		}
	}

	private final T refreshableView;
	private final LoadingLayout header;
	private final LoadingLayout footer;
	private final int touchSlop;
	private final int threshold;
	/** ptrMode's flags: 1 pull from the start, 2 pull from the end. */
	private final int mode;
	private float initY;
	private boolean dragging;
	private boolean fromStart;
	private boolean refreshing;
	private OnRefreshListener<T> listener;
	private OnRefreshListener2<T> listener2;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The release point here is a fixed 60dp. The library instead compares the pull with the
		// size of the header or footer content.
		threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		mode = a.getInt(R.styleable.PullToRefresh_ptrMode, 1);
		a.recycle();
		header = new LoadingLayout(context);
		footer = new LoadingLayout(context);
		footer.setPullLabel("上拉加载更多");
		footer.setReleaseLabel("释放开始加载");
		footer.setRefreshingLabel("正在加载...");
		refreshableView = createRefreshableView(context, attrs);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** The view can be pulled down (it shows its top). */
	protected abstract boolean isReadyForPullStart();

	/** The view can be pulled up (it shows its end). */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/** Whether the current (or last) pull came from the header. */
	public final boolean isHeaderShown() {
		return fromStart;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> l) {
		// Both listeners are kept, and the one-argument listener wins in callRefreshListener. The
		// library's setter clears the other kind of listener.
		listener = l;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> l) {
		listener2 = l;
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return getLoadingLayoutProxy(true, true);
	}

	public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				if (includeStart) header.setLastUpdatedLabel(label);
				if (includeEnd) footer.setLastUpdatedLabel(label);
			}

			@Override
			public void setPullLabel(CharSequence label) {
				if (includeStart) header.setPullLabel(label);
				if (includeEnd) footer.setPullLabel(label);
			}

			@Override
			public void setRefreshingLabel(CharSequence label) {
				if (includeStart) header.setRefreshingLabel(label);
				if (includeEnd) footer.setRefreshingLabel(label);
			}

			@Override
			public void setReleaseLabel(CharSequence label) {
				if (includeStart) header.setReleaseLabel(label);
				if (includeEnd) footer.setReleaseLabel(label);
			}
		};
	}

	public final void onRefreshComplete() {
		// This resets at once with no animation, even when no refresh is running. The library
		// scrolls the header back smoothly, and only while it is refreshing.
		refreshing = false;
		header.show(0, header.pull);
		footer.show(0, footer.pull);
	}

	private LoadingLayout current() {
		return fromStart ? header : footer;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				initY = ev.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - initY;
				if (!refreshing && !dragging && Math.abs(dy) > touchSlop) {
					if (dy > 0 && (mode & 1) != 0 && isReadyForPullStart()) {
						dragging = true;
						fromStart = true;
					} else if (dy < 0 && (mode & 2) != 0 && isReadyForPullEnd()) {
						dragging = true;
						fromStart = false;
					}
				}
				break;
			default:
				break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging) {
			return super.onTouchEvent(ev);
		}
		int distance = (int) Math.abs(ev.getY() - initY) / 2;
		LoadingLayout layout = current();
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				layout.show(distance, distance >= threshold ? layout.release : layout.pull);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				if (distance >= threshold) {
					refreshing = true;
					layout.show(threshold, layout.refreshing);
					// The listener is called at once on release. The library calls it after the
					// header has scrolled into its refreshing place.
					callRefreshListener();
				} else {
					layout.show(0, layout.pull);
				}
				break;
			default:
				break;
		}
		return true;
	}

	private void callRefreshListener() {
		if (listener != null) {
			listener.onRefresh(this);
		} else if (listener2 != null) {
			if (fromStart) {
				listener2.onPullDownToRefresh(this);
			} else {
				listener2.onPullUpToRefresh(this);
			}
		}
	}
}
