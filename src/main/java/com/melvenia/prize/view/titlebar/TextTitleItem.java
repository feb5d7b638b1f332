/*
 * Creates a single-line text item for the title bar, with chainable setters that forward to its
 * TextView. The default view scrolls long text as an endlessly repeating marquee with faded edges
 * instead of cutting it off. Subclasses can swap in another TextView through instantiateItem.
 */
package com.melvenia.prize.view.titlebar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 一个纯文本类型的标题栏项.<br>
 * <br>
 *
 */
public class TextTitleItem extends TitleItem<TextView> {

    public TextTitleItem(Context context, float width, float height) {
        super(context, width, height);
    }

    @Override
    protected TextView instantiateItem(Context context) {
        TextView tv = new ScrollForeverTextView(context);
        tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        tv.setSingleLine(true);// 默认为单行，可用style()重新设置

        // 添加跑马灯效果，解决长文字问题
        tv.setEllipsize(TruncateAt.MARQUEE);
        // -1 repeats the marquee without limit.
        tv.setMarqueeRepeatLimit(-1);
        tv.setHorizontallyScrolling(true);

        // 跑马灯-左右边缘渐变
        tv.setHorizontalFadingEdgeEnabled(true);
        // The fade length is passed as pixels, not converted by dp2px.
        tv.setFadingEdgeLength(6);
        return tv;
    }

    public TextTitleItem textSize(float size) {
        // This overload treats size as dp; use the two-argument form for sp or px.
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        return this;
    }

    public TextTitleItem textSize(int unit, float size) {
        view.setTextSize(unit, size);
        return this;
    }

    public TextTitleItem textColor(int color) {
        view.setTextColor(color);
        return this;
    }

    public TextTitleItem textColor(ColorStateList colorList) {
        view.setTextColor(colorList);
        return this;
    }

    public TextTitleItem textColorRes(int colorListResId) {
        ColorStateList colorList = view.getResources().getColorStateList(
                colorListResId);
        textColor(colorList);
        return this;
    }

    public TextTitleItem style(int resid) {
        // A text appearance can replace the color and size set earlier, so call style() before
        // textColor or textSize.
        view.setTextAppearance(view.getContext(), resid);
        return this;
    }

    /**
     * 设置控件最小高度
     * 
     * @param minHeight 最小高度(px)
     * @return 当前对象
     */
    public TextTitleItem minHeight(int minHeight) {
        // Unlike minWidth, this value is not converted and is taken as pixels.
        view.setMinHeight(minHeight);
        return this;
    }

    /**
     * 设置控件最小宽度
     * 
     * @param dp 最小宽度(dp)
     * @return 当前对象
     */
    public TextTitleItem minWidth(int dp) {
        view.setMinWidth(dp2px(dp));
        return this;
    }

    public TextTitleItem text(Object textRes) {
        // An Integer is a string resource id; anything else is cast to CharSequence, so a non-text
        // object throws ClassCastException.
        if (textRes instanceof Integer)
            view.setText((Integer) textRes);
        else
            view.setText((CharSequence) textRes);
        return this;
    }

    public TextTitleItem gravity(int g) {
        view.setGravity(g);
        return this;
    }

    public TextTitleItem drawables(int left, int top, int right, int bottom) {
        // The arguments are drawable resource ids in left, top, right, bottom order, where 0 means
        // none.
        view.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        return this;
    }

    public TextTitleItem drawablesPadding(int padding) {
        view.setCompoundDrawablePadding(padding);
        return this;
    }
}
