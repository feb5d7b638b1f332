/*
 * An EditText that draws its own one-dip underline and shows a clear icon on the right while it is
 * focused and holds text. It can also show a user icon on the left, with a different tint
 * depending on focus. Both constructors set layout basics through initSettings and then call init,
 * which loads and sizes the drawables and registers the view as its own focus and text listener.
 * onFocusChange and onTextChanged keep the focused flag and the icons in step, and onTouchEvent
 * clears the text when a touch is released over the right icon area.
 */
package com.cmcc.migusso.sdk.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.cmcc.util.DensityUtil;
import com.cmcc.util.LogUtil;
import com.cmcc.util.ResourceUtil;

public class ClearEditText extends EditText implements
		android.text.TextWatcher, android.view.View.OnFocusChangeListener {

	/**
	 * Only attached to the view while visible, so whether the right compound slot is empty doubles
	 * as the visibility state that onTouchEvent checks.
	 */
	private Drawable clearDrawable;
	private Drawable unfocusedUserIcon;
	private Drawable focusedUserIcon;

	private boolean showUserIcon = false;
	/**
	 * Mirrors the last onFocusChange value. onTextChanged uses it so typing while unfocused never
	 * shows the clear icon, and setClearIconVisible uses it to choose the left icon.
	 */
	private boolean focused = false;
	private Context context;
    /**
     * Used for the focused underline and for the focused user icon tint. The line reads it on
     * every draw, but the tint is only requested once, in init.
     */
    public int underlineColor;

	/**
	 * 在非xml里new出来调用。
	 */
	public ClearEditText(Context context, int underlineColor) {
		super(context);
		this.context = context;

		// initSettings does not read underlineColor, so it may run first, but init must come after
		// the color is stored. showUserIcon stays false on this path, so no left icon is loaded.
		initSettings();
		try {
			this.underlineColor = underlineColor;
		} catch (Resources.NotFoundException e) {
            LogUtil.error(e.getLocalizedMessage(),e);
		} catch (Exception e) {
            LogUtil.error(e.getLocalizedMessage(),e);
		}
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	// 显示分割线
	@Override
	protected void onDraw(Canvas canvas) {
		// The line sits 1 dip above the bottom edge, shifted by the scroll offsets so it stays at
		// the visible bottom while text scrolls. For example, with height 100 px, scrollY 0 and 1
		// dip equal to 3 px, it is drawn at y 97 from scrollX to scrollX plus the width. It is
		// drawn before super.onDraw, so the text paints over it.
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(DensityUtil.dip2px(context, 1));

		if (isFocusable() && isFocused()) {
			paint.setColor(underlineColor);
		} else {
			paint.setColor(0xFFA4A4A4);
		}

		canvas.drawLine(getScrollX(), getHeight() + getScrollY()
				- DensityUtil.dip2px(context, 1), getWidth() + getScrollX(),
				getHeight() + getScrollY() - DensityUtil.dip2px(context, 1), paint);

		super.onDraw(canvas);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// The styleable array and indices come from ResourceUtil using these names. The defaults
		// are a gray underline and no user icon.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceUtil.getStyleableArray(context, "SsoClearEditText"));
        underlineColor = typedArray.getColor(ResourceUtil.getStyleable(context, "SsoClearEditText_sso_underlineColor"), 0xFF888888);
		showUserIcon = typedArray.getBoolean(ResourceUtil.getStyleable(context, "SsoClearEditText_sso_show_userIcon"), false);
		typedArray.recycle();
		this.context = context;

		initSettings();
		init();
	}

	private void initSettings() {
		// Dropping the background removes the platform underline, leaving only the one drawn in
		// onDraw. The 10 dip right padding lies outside the right icon, which onTouchEvent allows
		// for.
		this.setBackgroundDrawable(null);
		this.setSingleLine(true);
		this.setPadding(0, DensityUtil.dip2px(context, 6),
				DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 6));
		this.setGravity(Gravity.CENTER_VERTICAL | Gravity.BOTTOM);

        setTextColor(0xFF000000);
        setHintTextColor(0xFFA4A4A4);
	}

	private void init() {
		// Index 2 is the right compound drawable, so one given in XML takes precedence over the
		// default loaded by name.
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = DensityUtil.getDrawableByName(context, "clear_edt");
		}

		// user icon
		if (showUserIcon) {
			// Both states load the same drawable name and differ only in the color passed to
			// tintDrawable: underlineColor when focused, gray otherwise. That tinting step runs
			// only if both drawables loaded.
			if (unfocusedUserIcon == null) {
				unfocusedUserIcon = DensityUtil.getDrawableByName(context,"usericon_nomal");
			}
			if (focusedUserIcon == null) {
				focusedUserIcon = DensityUtil.getDrawableByName(context, "usericon_nomal");
			}
			if (focusedUserIcon != null && unfocusedUserIcon != null) {
				unfocusedUserIcon.setBounds(0, 0, DensityUtil.dip2px(context, 20),
						DensityUtil.dip2px(context, 20));
				focusedUserIcon.setBounds(0, 0, DensityUtil.dip2px(context, 20),
						DensityUtil.dip2px(context, 20));

				tintDrawable(focusedUserIcon,
						ColorStateList.valueOf(underlineColor));
				tintDrawable(unfocusedUserIcon,
						ColorStateList.valueOf(0xFFA4A4A4));
			}
		}

		// setCompoundDrawables uses drawable bounds as they are, so the clear icon needs explicit
		// 20 dip bounds before it is shown.
		clearDrawable.setBounds(0, 0, DensityUtil.dip2px(context, 20),
				DensityUtil.dip2px(context, 20));
		// Any later setOnFocusChangeListener call would replace this one; outside code should use
		// setFocusListener instead.
		this.setOnFocusChangeListener(this);
		// Starts hidden, which also places the unfocused left icon, if any.
		setClearIconVisible(false);
		this.addTextChangedListener(this);

	}

	/**
	 * Applies the color list to a DrawableCompat-wrapped drawable and returns that wrapped
	 * drawable.
	 */
	private static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
		final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
		DrawableCompat.setTintList(wrappedDrawable, colors);
		return wrappedDrawable;
	}

	/**
	 * 用抬起的位置来模拟对清除图标的点击<br>
	 * 当抬起的位置 在  EditText的宽度 - 图标到控件右边的间距 - 图标的宽度  和
	 * EditText的宽度 - 图标到控件右边的间距之间我们就算点击了图标，
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The hit zone runs from width minus total right padding to width minus plain right
		// padding, which covers the icon and its compound padding. For example, with width 400,
		// right padding 30, a 60 px icon and no drawable padding, x between 310 and 370 clears.
		// The index 2 check limits this to times when the icon is visible, and the event still
		// reaches super.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (getCompoundDrawables()[2] != null) {

				boolean touchable = event.getX() > (getWidth()
						- getTotalPaddingRight())
						&& (event.getX() < ((getWidth() - getPaddingRight())));

				if (touchable) {
					// Empty text fires onTextChanged, which hides the icon while the view is
					// focused.
					this.setText("");
				}
			}
		}

		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The outside listener is told before the flag and icons change.
		if (focusListener != null) {
			focusListener.onFocusChanged(hasFocus);
		}

		this.focused = hasFocus;
		if (hasFocus) {
			// Gaining focus shows the icon only if there is text. Losing focus always hides it and
			// switches the left icon to the unfocused one.
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	/**
	 * 有焦点时，当ClearEditText字数发生变化时，判断里面的字数是否大于0，如果是则显示出清除图标，否则隐藏
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (focused) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
	 */
	private void setClearIconVisible(boolean visible) {
		// Top and bottom are passed as null, which clears any drawables there. The left slot is
		// null when no user icons were loaded.
		Drawable right = visible ? clearDrawable : null;
		setCompoundDrawables(focused ? focusedUserIcon : unfocusedUserIcon,
				null, right, null);
	}

	public interface FocusChangeListener {
		void onFocusChanged(boolean hasFocus);
	}

	/**
	 * Optional; when it is null, onFocusChange skips the callback.
	 */
	private FocusChangeListener focusListener;

	public final void setFocusListener(FocusChangeListener listener) {
		this.focusListener = listener;
	}

}
