/*
 * Makes a grayscale copy of a bitmap by drawing it onto a new ARGB_8888 bitmap of the same size
 * through a zero-saturation color matrix; the source bitmap is left unchanged.
 */
package com.dalretra.dm.libaray.common.tool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * 图片工具类
 */
public class ImageUtils {

	/** 彩色图转灰度图 */
	public static Bitmap bitmap2Gray(Bitmap bitmap) {
		Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(gray);
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return gray;
	}
}
