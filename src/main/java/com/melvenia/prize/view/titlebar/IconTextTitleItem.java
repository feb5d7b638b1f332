/*
 * Builds a title bar item whose single-line TextView shows text with an icon drawn above it. It
 * keeps TextTitleItem's chainable setters but replaces the marquee view with a plain TextView.
 * Each icon overload ends in the Drawable version, which sets only the top compound drawable.
 */
package com.melvenia.prize.view.titlebar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * 一个图片+文本类型的标题栏项.<br>
 * <br>
 * 图标是固定的, 固定放在文本的上方.<br>
 * <br>
 *
 */
public class IconTextTitleItem extends TextTitleItem {

    public IconTextTitleItem(Context context, float width, float height) {
        super(context, width, height);
    }

    @Override
    protected TextView instantiateItem(Context context) {
        TextView tv = new TextView(context);
        tv.setSingleLine(true);
        return tv;
    }

    public IconTextTitleItem icon(Drawable icon) {
        // Passing null for left, right and bottom clears anything set there before, such as by
        // drawables().
        view.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        return this;
    }

    public IconTextTitleItem icon(int iconResId) {
        Drawable icon = getContext().getResources().getDrawable(iconResId);
        icon(icon);
        return this;
    }

    public IconTextTitleItem icon(Bitmap icon) {
        BitmapDrawable b = new BitmapDrawable(icon);
        icon(b);
        return this;
    }
}
