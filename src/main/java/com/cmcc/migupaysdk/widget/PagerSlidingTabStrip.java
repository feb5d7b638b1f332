/*
 * The tabs live in one LinearLayout inside this horizontal scroll view. setViewPager builds one
 * TextView per adapter page and takes over the pager's page change listener. Scroll callbacks
 * store the position and offset and redraw, and onDraw uses them to slide the indicator between
 * tabs. Style setters store a value, then restyle the tabs or simply redraw.
 */
package com.cmcc.migupaysdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签栏：每页一个标签，点标签翻到该页；当前页的标签下画指示条（随翻页滑动），
 * 底部一条细线，可选标签间的分隔线。翻页事件转给 pageChangeListener。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * This is a public field because setViewPager installs its own listener on the pager. Set it
	 * to still receive the pager's events, which are forwarded after the strip updates itself.
	 */
	public ViewPager.OnPageChangeListener pageChangeListener;

	private final LinearLayout tabsContainer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager pager;
	/**
	 * Index of the page the indicator starts from. Together with currentOffset, the fraction of
	 * the way to the next page, it places the indicator.
	 */
	private int currentPosition;
	private float currentOffset;
	private int indicatorColor = Color.RED;
	private int indicatorHeight = 4;
	private int underlineHeight = 2;
	/**
	 * Pixel sizes: tabTextSize is applied with COMPLEX_UNIT_PX, not sp.
	 */
	private int tabTextSize = 30;
	private int tabTextColor = Color.DKGRAY;
	private int selectedTabTextColor = Color.RED;
	private boolean expand;
	private boolean dividers;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		// Needed because a ViewGroup skips onDraw by default, and the lines and indicator are
		// drawn there.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		// Clears the old tabs, so a second call does not append a duplicate set.
		tabsContainer.removeAllViews();
		// The pager must already have an adapter. Its count is read only here, so later changes to
		// the count need another setViewPager call.
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(24, 0, 24, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab);
		}
		// Replaces any listener set on the pager before, which is why events are forwarded to
		// pageChangeListener.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				currentPosition = position;
				currentOffset = positionOffset;
				invalidate();
				if (pageChangeListener != null) {
					pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				// Resetting the offset makes the indicator snap under the selected tab until the
				// next scroll callback.
				currentOffset = 0;
				initTabStyle();
				if (pageChangeListener != null) {
					pageChangeListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (pageChangeListener != null) {
					pageChangeListener.onPageScrollStateChanged(state);
				}
			}
		});
		// Syncs with the pager's current page, so the first draw is right before any scroll event
		// arrives.
		currentPosition = pager.getCurrentItem();
		initTabStyle();
	}

	/** 按当前的字号、颜色与是否均分重设各标签 */
	public void initTabStyle() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
			tab.setTextColor(i == currentPosition ? selectedTabTextColor : tabTextColor);
			// With expand, each tab gets width 0 and weight 1, so the tabs share the strip
			// equally; otherwise each tab wraps its text.
			tab.setLayoutParams(expand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		invalidate();
	}

	/** 各标签均分宽度 */
	public void expandTabs() {
		expand = true;
		initTabStyle();
	}

	public void showDividers() {
		dividers = true;
		invalidate();
	}

	public void setIndicatorColor(int color) {
		indicatorColor = color;
		invalidate();
	}

	public void setIndicatorColorResource(int resId) {
		setIndicatorColor(getResources().getColor(resId));
	}

	public void setIndicatorHeight(int px) {
		indicatorHeight = px;
		invalidate();
	}

	public void setUnderlineHeight(int px) {
		underlineHeight = px;
		invalidate();
	}

	public void setTabTextSize(int px) {
		tabTextSize = px;
		initTabStyle();
	}

	public void setTabTextColor(int color) {
		tabTextColor = color;
		initTabStyle();
	}

	public void setSelectedTabTextColor(int color) {
		selectedTabTextColor = color;
		initTabStyle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = tabsContainer.getChildCount();
		// Before setViewPager there are no tabs, and getChildAt below would return null.
		if (count == 0) {
			return;
		}
		int height = getHeight();
		paint.setColor(Color.LTGRAY);
		// The underline spans the full tab row, which can be wider than the visible strip when the
		// tabs scroll.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
		if (dividers) {
			for (int i = 0; i < count - 1; i++) {
				View tab = tabsContainer.getChildAt(i);
				// Each divider is 1px wide at a tab's right edge, skipping the last tab, and
				// covers the middle half of the height.
				canvas.drawRect(tab.getRight() - 1, height / 4, tab.getRight(), height * 3 / 4, paint);
			}
		}
		View current = tabsContainer.getChildAt(currentPosition);
		float left = current.getLeft();
		float right = current.getRight();
		// Interpolates toward the next tab by the offset. For example, a current tab spanning 0 to
		// 100, a next tab spanning 100 to 250 and an offset of 0.5 give a left of 50 and a right
		// of 175.
		if (currentOffset > 0 && currentPosition < count - 1) {
			View next = tabsContainer.getChildAt(currentPosition + 1);
			left += (next.getLeft() - left) * currentOffset;
			right += (next.getRight() - right) * currentOffset;
		}
		paint.setColor(indicatorColor);
		canvas.drawRect(left, height - indicatorHeight, right, height, paint);
	}
}
