/*
 * Adds pull-to-refresh to a ListView through a text header that is hidden or revealed by changing
 * its top padding. onTouchEvent moves through the states DONE, PULL, RELEASE and REFRESHING. While
 * REFRESHING, touches are not tracked until the caller calls onRefreshComplete, which hides the
 * header again.
 */
package com.dalretra.dm.libaray.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新列表：列表在顶部时下拉超过阈值并松开，显示“正在刷新...”并通知OnRefreshListener，
 * 刷新完成后调用onRefreshComplete收起
 */
public class PullrefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int STATE_DONE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	private TextView headView;
	private int headHeight;
	private int state = STATE_DONE;
	/**
	 * A value of -1 means no pull is being tracked; 0 or more is the Y where the pull began.
	 */
	private float startY = -1;
	private OnRefreshListener refreshListener;

	public PullrefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headView = new TextView(context);
		headView.setGravity(Gravity.CENTER);
		headView.setText("下拉刷新");
		// Measuring with unspecified specs gives the header's natural height, and a top padding of
		// minus that height then hides it fully.
		headView.measure(0, 0);
		headHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headHeight, 0, 0);
		// Added as a header that carries no data and cannot be selected.
		addHeaderView(headView, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void onRefreshComplete() {
		state = STATE_DONE;
		headView.setText("下拉刷新");
		headView.setPadding(0, -headHeight, 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (state != STATE_REFRESHING) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull only starts when the first row is visible. Otherwise startY stays -1, and
				// a later move can pick it up once the list reaches the top.
				startY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (startY < 0 && getFirstVisiblePosition() == 0) {
					startY = event.getY();
				}
				if (startY >= 0) {
					// Halving the distance makes the header follow at half the finger's speed.
					// With a 40 px header, a 60 px drag gives offset 30 (PULL), and a drag of 80
					// px or more gives RELEASE.
					int offset = (int) ((event.getY() - startY) / 2);
					// Zero or upward movement leaves the state and header as they were.
					if (offset > 0) {
						state = offset >= headHeight ? STATE_RELEASE : STATE_PULL;
						headView.setText(state == STATE_RELEASE ? "松开刷新" : "下拉刷新");
						headView.setPadding(0, offset - headHeight, 0, 0);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				startY = -1;
				// Only a pull past the threshold starts a refresh; a shorter pull just hides the
				// header again.
				if (state == STATE_RELEASE) {
					state = STATE_REFRESHING;
					headView.setText("正在刷新...");
					headView.setPadding(0, 0, 0, 0);
					if (refreshListener != null) {
						refreshListener.onRefresh();
					}
				} else if (state == STATE_PULL) {
					onRefreshComplete();
				}
				break;
			}
		}
		// Events reach ListView in every state, so the list still scrolls while a pull is tracked.
		return super.onTouchEvent(event);
	}
}
