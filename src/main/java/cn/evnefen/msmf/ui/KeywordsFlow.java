/*
 * Holds up to MAX keywords and shows them as TextViews in evenly spaced rows. Each word gets a
 * random color, size and horizontal position, and animates in with a scale and a fade. feedKeyword
 * and rubKeywords only change the pending list; nothing changes on screen until go2Show rebuilds
 * the child views. Every word's click is forwarded to the single item listener.
 */
package cn.evnefen.msmf.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

/**
 * 热词云：feedKeyword放入关键词，go2Show把它们以随机大小和位置飞入显示，点击关键词回调监听（view为TextView）
 */
public class KeywordsFlow extends FrameLayout {
	public static final int ANIMATION_IN = 1;
	public static final int ANIMATION_OUT = 2;
	public static final int MAX = 10;

	private static final int[] COLORS = {Color.rgb(0xFF, 0x00, 0x5E), Color.rgb(0x33, 0x99, 0xFF),
			Color.rgb(0xFF, 0x99, 0x00), Color.rgb(0x33, 0xAA, 0x55), Color.rgb(0x99, 0x55, 0xCC)};

	private final ArrayList<String> keywords = new ArrayList<String>();
	private final Random random = new Random();
	private OnClickListener itemClickListener;

	public KeywordsFlow(Context context) {
		super(context);
	}

	public KeywordsFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemClickListener(OnClickListener listener) {
		itemClickListener = listener;
	}

	/** 加入一个关键词，最多MAX个 */
	public boolean feedKeyword(String keyword) {
		if (keywords.size() >= MAX) {
			return false;
		}
		return keywords.add(keyword);
	}

	/** 清空待显示的关键词 */
	public void rubKeywords() {
		keywords.clear();
	}

	/** 显示已放入的关键词 */
	public boolean go2Show(int animType) {
		// Before the view has a size, the call is posted to retry later. The retry does nothing if
		// the width is still zero. Returning false tells the caller nothing was shown yet.
		if (getWidth() <= 0 || getHeight() <= 0) {
			// 还没有尺寸：布局后再显示
			final int type = animType;
			post(new Runnable() {
				@Override
				public void run() {
					if (getWidth() > 0) {
						go2Show(type);
					}
				}
			});
			return false;
		}
		removeAllViews();
		int count = keywords.size();
		// Rows split the height evenly: 500 px with 10 words gives 50 px each. max(1, count)
		// avoids dividing by zero when the list is empty.
		int rowHeight = getHeight() / Math.max(1, count);
		for (int i = 0; i < count; i++) {
			TextView text = new TextView(getContext());
			text.setText(keywords.get(i));
			text.setTextColor(COLORS[random.nextInt(COLORS.length)]);
			// The text size ranges from 14 to 22 sp.
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 + random.nextInt(9));
			text.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onClick(v);
					}
				}
			});
			text.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The random left margin keeps the measured text within the width. When a word is
			// wider than the view, the bound becomes 1 and the margin is 0.
			lp.leftMargin = random.nextInt(Math.max(1, getWidth() - text.getMeasuredWidth()));
			lp.topMargin = i * rowHeight;
			addView(text, lp);
			AnimationSet anim = new AnimationSet(true);
			// ANIMATION_OUT starts the scale at 2, so the word shrinks into place. Any other value
			// starts at 0, so it grows in. Both pivot on the text's top center.
			float from = animType == ANIMATION_OUT ? 2f : 0f;
			anim.addAnimation(new ScaleAnimation(from, 1f, from, 1f, text.getMeasuredWidth() / 2f, 0));
			anim.addAnimation(new AlphaAnimation(0f, 1f));
			anim.setDuration(600);
			text.startAnimation(anim);
		}
		return true;
	}
}
