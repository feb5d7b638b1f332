/*
 * Base for title bar items built in code. The public constructor gets the view from the subclass's
 * instantiateItem and then attaches one LinearLayout.LayoutParams object. Later width, height and
 * margin calls change that same object in place. dp values are converted by dp2px, which reads the
 * view, so the view must exist before any setter runs. Listeners are also kept in fields, so
 * callers can ask whether one was set.
 */
package com.melvenia.prize.view.titlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.LinearLayout.LayoutParams;

/**
 * 标题栏布局内的一个项目(基于Android代码创建).<br>
 * <br>
 * 该类代替XML布局.<br>
 * <br>
 * 当对View对象进行频繁操作(如宽/高/间隔等)的时候, 应该把这些操作封装在这里的方法中.<br>
 * <br>
 * 尤其对于LayoutParams, 避免try-and-error.<br>
 *
 */
public abstract class TitleItem<T extends View> {

	/**
	 * GAP and IGNORE use the no-argument constructor, so view and layoutParams stay null and every
	 * view-based setter on them throws NullPointerException. They work only as markers.
	 */
	public static final TitleItem<View> GAP = new TitleItem<View>() {
		@Override
		protected View instantiateItem(Context context) {
			return null;
		}
	};
	
	public static final TitleItem<View> IGNORE = new TitleItem<View>() {
		@Override
		protected View instantiateItem(Context context) {
			return null;
		}
	};
	
	
	protected T view;
	protected LayoutParams layoutParams;
	protected OnClickListener clickListener;
	protected OnLongClickListener longClickListener;
	protected int position;

	protected TitleItem() {
		
	}
	public TitleItem(Context context, float width, float height) {
		// This runs before the subclass's field initializers and constructor body, so
		// instantiateItem cannot rely on subclass fields.
		view = instantiateItem(context);
		
		// 正数按dp换算, 其余(如MATCH_PARENT/WRAP_CONTENT)原样使用
		layoutParams = new LayoutParams(
				(int)(width > 0 ? dp2px(width) : width), 
				(int)(height > 0 ? dp2px(height) : height));
		// The params object is kept in layoutParams. For example, width -2 (WRAP_CONTENT) stays
		// -2, while width 48 becomes dp2px(48) pixels.
		view.setLayoutParams(layoutParams);
		
	}

	/**
	 * 需要使用Context创建/实例化的, 由子类实现.<br>
	 */
	protected abstract T instantiateItem(Context context);

	public Context getContext() {
		return view.getContext();
	}

	public T getView() {
		return view;
	}

	/** 可以取到该对象所在的位置序号 */
	public int getPosition() {
		return position;
	}

	/**
	 * Note: View.NO_ID = -1<br>
	 */
	public TitleItem<T> id(int id) {
		view.setId(id);
		return this;
	}

	/** Note: View.NO_ID = -1<br> */
	public int getId() {
		return view.getId();
	}

	/** 用于TitleBar传入该对象所在的位置序号 */
	public TitleItem<T> position(int p) {
		position = p;
		return this;
	}

	public TitleItem<T> background(int backgroundId) {
		view.setBackgroundResource(backgroundId);
		return this;
	}

	public TitleItem<T> width(int w) {
		// w is always converted from dp, unlike the constructor, which keeps values of zero or
		// less as given.
		layoutParams.width = dp2px(w);
		return this;
	}

	public TitleItem<T> height(int h) {
		layoutParams.height = dp2px(h);
		return this;
	}

	/**
	 * 
	 * @param paddings can be only 1/2/4
	 */
	public TitleItem<T> padding(int ... paddings) {
		// One value pads all sides. Two are horizontal then vertical. Four are left, top, right,
		// bottom. For example, padding(8, 4) gives dp2px(8) left and right and dp2px(4) top and
		// bottom. Zero or three values throw.
		if(paddings.length == 1) {
			int p = dp2px(paddings[0]);
			view.setPadding(p, p, p, p);
		} else if(paddings.length == 2) {
			int ph = dp2px(paddings[0]);
			int pv = dp2px(paddings[1]);
			view.setPadding(ph, pv, ph, pv);
		} else if(paddings.length == 4) {
			view.setPadding(dp2px(paddings[0]), 
					dp2px(paddings[1]), dp2px(paddings[2]), 
					dp2px(paddings[3]));
		} else {
			throw new IllegalArgumentException("参数个数只能是1/2/4");
		}
		
		return this;
	}

	public TitleItem<T> click(OnClickListener ocl) {
		view.setOnClickListener(ocl);
		// The listener is stored so hasClickListener can report it; passing null makes that return
		// false.
		clickListener = ocl;
		return this;
	}
	

	public TitleItem<T> longClick(OnLongClickListener ocl) {
		view.setOnLongClickListener(ocl);
		longClickListener = ocl;
		return this;
	}
	

	public boolean hasClickListener() {
		return clickListener != null;
	}

	public boolean hasLongClickListener() {
		return longClickListener != null;
	}

	/**
	 * 设置外间距, 参数个数只能是1/2/4, 四个时顺序为left, top, right, bottom<br>
	 * <br>
	 * 例: margin(0,10,0,15)<br>
	 */
	public TitleItem<T> margin(int ... margins) {

		if(margins.length == 1) {
			int p = dp2px(margins[0]);
			layoutParams.setMargins(p, p, p, p);
		} else if(margins.length == 2) {
			int ph = dp2px(margins[0]);
			int pv = dp2px(margins[1]);
			layoutParams.setMargins(ph, pv, ph, pv);
		} else if(margins.length == 4) {
			layoutParams.setMargins(dp2px(margins[0]), 
					dp2px(margins[1]), dp2px(margins[2]), 
					dp2px(margins[3]));
		} else {
			throw new IllegalArgumentException("参数个数只能是1/2/4");
		}
		
		return this;
	}

	public TitleItem<T> tag(Object tag) {
		view.setTag(tag);
		return this;
	}

	public TitleItem<T> tag(int key, Object tag) {
		view.setTag(key, tag);
		return this;
	}

	/***************** Convenient Get/Set ***********************/

	protected int dp2px(float dp) {
		// This needs view to be set, so it cannot run before instantiateItem returns.
		return DensityUtil.dip2px(view.getContext(), dp);
	}
	
	public TitleItem<T> background(Drawable background) {
		view.setBackgroundDrawable(background);
		return this;
	}
	
	public TitleItem<T> backgroundColor(int color) {
		view.setBackgroundColor(color);
		return this;
	}
	
	/**
	 * 把margin和padding都设为0,常用于添加图片布局,图片无margin和padding
	 */
	public TitleItem<T> resetMarginPadding() {
		margin(0).padding(0);
		return this;
	}
}
