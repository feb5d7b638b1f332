/*
 * Stacks several title items in one FrameLayout and shows one at a time. addItem places each child
 * at full size and gives it a click handler. A click looks up the child's index and passes it to
 * setCurrentItem, which shows that child, hides the rest and notifies the toggle listener.
 */
package com.melvenia.prize.view.titlebar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>一个可随意切换的类型的标题栏项.
 */
public class ToggleTitleItem extends TitleItem<FrameLayout> {

	private List<TitleItem<?>> mItems = new ArrayList<TitleItem<?>>();
	private OnToggleListener mOnToggleListener;
	
	public ToggleTitleItem(Context context, float width, float height) {
		super(context, width, height);
	}
	@Override
	protected FrameLayout instantiateItem(Context context) {
		FrameLayout v = new FrameLayout(context);
		return v;
	}
	public TitleItem<?> getItem(int index) {
		return mItems.get(index);
	}
	public ToggleTitleItem addItem(TitleItem<?> item) {
		mItems.add(item);
		
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		view.addView(item.getView(), lp);
		
		// This replaces any listener set with the item's own click(), yet that item still reports
		// hasClickListener as true.
		item.getView().setOnClickListener(new OnClick());
		return this;
	}
	public ToggleTitleItem toggleClick(OnToggleListener l) {
		mOnToggleListener = l;
		return this;
	}
	public void removeItem(TitleItem<?> item) {
		mItems.remove(item);
		view.removeView(item.getView());
	}
	

	public void setCurrentItem(int index) {
		for (int i = 0; i < view.getChildCount(); i++) {
			View child = view.getChildAt(i);
			if(i == index) 
				child.setVisibility(View.VISIBLE);
			else
				child.setVisibility(View.GONE);
		}
		
		if (mOnToggleListener != null) {
			// An index outside the child range hides every child and passes a null child to the
			// listener.
			mOnToggleListener.onToggle(view.getChildAt(index), index);
		} 
	}
	private class OnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int index = view.indexOfChild(v);
			setCurrentItem(index);
		}	
	}

	public interface OnToggleListener {
		public void onToggle(View child, int index);
	}
}
