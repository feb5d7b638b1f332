/*
 * Thin wrappers that forward to ImageUtils' decoders, always passing true as the last flag;
 * createBMScaleBitmap does not use its context.
 */
package cn.evnefen.msmf.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * 按目标尺寸解码图片（放大到目标尺寸），见ImageUtils
 */
public class BitmapFactoryUtil {

	public static Bitmap createScaleBitmapByUri(Context context, Uri uri, int target, boolean isWidth) {
		return ImageUtils.decodeUriAsBitmap(context, uri, target, isWidth, true);
	}

	public static Bitmap createBMScaleBitmap(Context context, String path, int target, boolean isWidth) {
		return ImageUtils.decodePathAsBitmap(path, target, isWidth, true);
	}
}
