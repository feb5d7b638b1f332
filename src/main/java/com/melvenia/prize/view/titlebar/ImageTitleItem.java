/*
 * Wraps an ImageView as a title bar item, scaled CENTER_INSIDE by default, with chainable setters
 * for the image source and the scale type.
 */
package com.melvenia.prize.view.titlebar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

/**
 * 一个图片类型的标题栏项..<br>
 * <br>
 *
 */
public class ImageTitleItem extends TitleItem<ImageView> {

    public ImageTitleItem(Context context, float width, float height) {
        super(context, width, height);
    }

    @Override
    protected ImageView instantiateItem(Context context) {
        ImageView iv = new ImageView(context);
        iv.setScaleType(ScaleType.CENTER_INSIDE);
        return iv;
    }

    public ImageTitleItem image(Object src) {
        // An Integer is read as a resource id and a Drawable is used directly. Any other object is
        // cast to Bitmap, so other types throw ClassCastException, and null passes the cast into
        // setImageBitmap.
        if (src instanceof Integer)
            view.setImageResource((Integer) src);
        else if (src instanceof Drawable)
            view.setImageDrawable((Drawable) src);
        else
            view.setImageBitmap((Bitmap) src);

        return this;
    }

    public ImageTitleItem scaleType(ScaleType scaleType) {
        view.setScaleType(scaleType);
        return this;
    }

}
