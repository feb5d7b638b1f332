/*
 * Wraps a view built elsewhere as a title item. It uses the base class's no-argument constructor
 * and then setView, so instantiateItem is never called.
 */
package com.melvenia.prize.view.titlebar;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 可设置其它View类型的标题栏项.<br>
 * <br>
 *
 */
public class ViewTitleItem extends TitleItem<View> {
	
	public ViewTitleItem(View newView) {
		setView(newView);

	}

	@Override
	protected View instantiateItem(Context context) {
		return null;
	}

	public ViewTitleItem setView(View newView) {
		view = newView;
		// Existing params are kept, or copied into LinearLayout params, and stored in the
		// layoutParams field.
		if(newView.getLayoutParams() == null) {
			layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			newView.setLayoutParams(layoutParams);
		} else if(newView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
			layoutParams = (LinearLayout.LayoutParams) newView.getLayoutParams();
		} else {
			// The constructor overload taking ViewGroup.LayoutParams is chosen here, so only width
			// and height are copied and any margins are dropped.
			layoutParams = new LinearLayout.LayoutParams(newView.getLayoutParams());
			newView.setLayoutParams(layoutParams);
		}
		return this;
	}
}
