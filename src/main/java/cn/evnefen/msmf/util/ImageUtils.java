/*
 * Decodes images from a content URI or a file path at a reduced size. It also resizes, masks,
 * combines and crops bitmaps, and writes bitmaps as PNG files. Both decoders first read only the
 * image bounds, then pick a power-of-two sample size with calculateInSampleSize and decode again
 * with it. They can then enlarge the result through bitmapZoomByWidth or bitmapZoomByHeight, which
 * both delegate to bitmapZoomByScale. The masking, combining and cropping methods each allocate a
 * new ARGB_8888 bitmap instead of writing into their inputs.
 */
package cn.evnefen.msmf.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片解码、缩放、裁剪与合成工具
 * @File ImageUtils.java
 * @Package cn.evnefen.msmf.util
 */
public class ImageUtils {

	/**
	 * @param context
	 * @param uri URI
	 * @param target 控制图片的size，根据isWidth，表示width，或者height
	 * @param isWidth 是否是宽度
	 * @param isScale 如果原图的宽或者高，比target小，是否要放大到target对应的大小
	 * @return 解码后的图片，失败返回null
	 */
	public static Bitmap decodeUriAsBitmap(Context context, Uri uri, int target, boolean isWidth, boolean isScale) {
		Bitmap bitmap = null;
		try {
			ContentResolver cr = context.getContentResolver();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The bounds-only pass fills outWidth and outHeight without allocating pixels. It
			// consumes the stream, so the next decode reopens the URI through
			// decodeStreamAndClose.
			opts.inJustDecodeBounds = true;
			decodeStreamAndClose(cr, uri, opts);
			// Sampling only shrinks, so the decoded image can stay larger than target: 4000x3000
			// with target width 1000 gives sample 2 and a 2000x1500 bitmap.
			opts.inSampleSize = calculateInSampleSize(opts, target, isWidth);
			opts.inJustDecodeBounds = false;
			if (isScale) {
				bitmap = decodeStreamAndClose(cr, uri, opts);
				if (bitmap != null) {
					if (isWidth) {
						// This step only enlarges: an image 500 wide with target 1000 is zoomed by
						// 2.0, and an image already at least 1000 wide is returned as decoded.
						if (bitmap.getWidth() < target) {
							Bitmap zoomBitmap = bitmapZoomByWidth(bitmap, target);
							// The zoom builds a new bitmap, so the decoded one is recycled to free
							// its pixels before the reference is replaced.
							bitmap.recycle();
							bitmap = zoomBitmap;
						}
					} else if (bitmap.getHeight() < target) {
						Bitmap zoomBitmap = bitmapZoomByHeight(bitmap, target);
						bitmap.recycle();
						bitmap = zoomBitmap;
					}
				}
			} else {
				bitmap = decodeStreamAndClose(cr, uri, opts);
			}
		} catch (Exception e) {
			// Any failure, such as openInputStream being unable to open the URI, yields null
			// instead of propagating.
			bitmap = null;
		}
		return bitmap;
	}
	
	/**
	 * Opens a fresh stream per call and closes it in finally, even when decoding throws; on the
	 * bounds-only pass BitmapFactory returns null.
	 */
	private static Bitmap decodeStreamAndClose(ContentResolver cr, Uri uri, BitmapFactory.Options opts) throws IOException {
		InputStream in = cr.openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, opts);
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * @param oPath 地址
	 * @param target 控制图片的size，根据isWidth，表示width，或者height
	 * @param isWidth 是否是宽度
	 * @param isScale 如果原图的宽或者高，比target小，是否要放大到target对应的大小
	 * @return 解码后的图片，失败返回null
	 */
	public static Bitmap decodePathAsBitmap(String oPath, int target, boolean isWidth, boolean isScale) {
		Bitmap bitmap = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// This is the same two-pass scheme as the URI variant, but nothing is caught here;
		// decodeFile reports a missing or undecodable file by returning null.
		BitmapFactory.decodeFile(oPath, opts);
		opts.inSampleSize = calculateInSampleSize(opts, target, isWidth);
		opts.inJustDecodeBounds = false;
		// Unlike the URI variant, this method requests ARGB_8888 output explicitly.
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		if (isScale) {
			bitmap = BitmapFactory.decodeFile(oPath, opts);
			if (bitmap != null) {
				if (isWidth) {
					if (bitmap.getWidth() < target) {
						Bitmap zoomBitmap = bitmapZoomByWidth(bitmap, target);
						bitmap.recycle();
						bitmap = zoomBitmap;
					}
				} else if (bitmap.getHeight() < target) {
					Bitmap zoomBitmap = bitmapZoomByHeight(bitmap, target);
					bitmap.recycle();
					bitmap = zoomBitmap;
				}
			}
		} else {
			bitmap = BitmapFactory.decodeFile(oPath, opts);
		}
		return bitmap;
	}
	
	public static int getImageSize(String oPath, boolean isWidth) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(oPath, opts);
		// Only the header is read; on a decoding error BitmapFactory sets the out fields to -1, so
		// -1 signals failure.
		return isWidth ? opts.outWidth : opts.outHeight;
	}

	public static int calculateInSampleSize(BitmapFactory.Options options, int target, boolean isWidth) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		int sampleSize = 1;
		// The target box follows the source aspect ratio: for 4000x3000 and target width 1000,
		// tW=1000 and tH=1000*3000/4000=750. With isWidth false, target is the height instead.
		int tW = target;
		int tH = tW * height / width;
		if (!isWidth) {
			tH = target;
			tW = target * width / height;
		}
		if (height > tH || width > tW) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			// The loop doubles while both halves divided by the current size stay above the box.
			// Halves 2000 and 1500 pass at 1 (2000>1000, 1500>750) but fail at 2 (750>750), so 2
			// is returned and the decoded size stays roughly at or above the target.
			while ((halfHeight / sampleSize) > tH && (halfWidth / sampleSize) > tW) {
				sampleSize *= 2;
			}
		}

		return sampleSize;
	}
	public static Bitmap bitmapZoomByWidth(Bitmap bitmap, int width) {
		int originWidth = bitmap.getWidth();
		// One factor taken from the width ratio is applied to both axes, keeping the aspect ratio:
		// 500x400 to width 1000 gives 2.0 and 1000x800.
		float scaleWidth = (float) width / originWidth;
		float scaleHeight = (float) width / originWidth;
		return bitmapZoomByScale(bitmap, scaleWidth, scaleHeight);
	}

	public static Bitmap bitmapZoomByHeight(Bitmap bitmap, int height) {
		int originHeight = bitmap.getHeight();
		// This is the height-based counterpart: both axes use height / originHeight.
		float scaleHeight = (float) height / originHeight;
		float scaleWidth = (float) height / originHeight;
		return bitmapZoomByScale(bitmap, scaleWidth, scaleHeight);
	}
	
	public static Bitmap bitmapZoomByScale(Bitmap bitmap, float scaleWidth, float scaleHeight) { 
        int width = bitmap.getWidth(); 
        int height = bitmap.getHeight();  
        // CREATE A MATRIX FOR THE MANIPULATION  
        Matrix matrix = new Matrix();  
        // RESIZE THE BIT MAP  
        matrix.postScale(scaleWidth, scaleHeight);  
  
        // "RECREATED" THE NEW BITMAP  
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true); 
        // With filter true the resampling is smoothed; if createBitmap yields null, the source
        // bitmap is returned instead.
        return null != resizedBitmap ? resizedBitmap : bitmap; 
	} 

	// 保存成功返回true
	public static boolean saveBitmap(String path, Bitmap bitmap) {
		return saveBitmap(new File(path), bitmap);
	}

	public static boolean saveBitmap(File path, Bitmap bitmap) {
		boolean save = false;
		// A null or recycled bitmap writes nothing and returns false.
		if (bitmap != null && !bitmap.isRecycled()) {
			FileOutputStream fOut = null;
			try {
				if (path.exists()) {
					path.createNewFile();
				}
				fOut = new FileOutputStream(path);
				// PNG is lossless, so the quality argument of 100 does not change the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				fOut.flush();
			} catch (FileNotFoundException e) {
				// Each exception path returns false, and the finally block still closes the stream
				// first.
				save = false;
				return save;
			} catch (IOException e) {
				save = false;
				return save;
			} catch (Exception e) {
				save = false;
				return save;
			} finally {
				if (fOut != null) {
					try {
						fOut.close();
					} catch (IOException e) {
					}
				}
			}
			// This is reached only when compress and flush threw nothing.
			save = true;
		}

		return save;
	}
	
	/**
	 * 蒙图片
	 * @param picBitmap 原图像
	 * @param maskBitmap 蒙太奇
	 * @param dstW 目标宽度
	 * @param dstH 目标高度
	 * @return 处理后的图像，任一输入为null时返回null
	 */
	public static Bitmap maskBitmap(Bitmap picBitmap, Bitmap maskBitmap, int dstW, int dstH) {
		if (picBitmap == null || maskBitmap == null)
			return null;
		// Scaling without filtering avoids blending mask colours, which the exact pixel
		// comparisons below rely on.
		Bitmap wBitmap = Bitmap.createScaledBitmap(maskBitmap, dstW, dstH, false);
		int[] pixels = new int[dstW * dstH];
		// Copies the top-left dstW by dstH region of the picture, so picBitmap must be at least
		// that large or getPixels throws.
		picBitmap.getPixels(pixels, 0, dstW, 0, 0, dstW, dstH);
		int[] wmPixels = new int[dstW * dstH];
		wBitmap.getPixels(wmPixels, 0, dstW, 0, 0, dstW, dstH);
		Bitmap result = Bitmap.createBitmap(dstW, dstH, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < wmPixels.length; i++) {
			// A picture pixel survives only where the mask pixel equals -16777216 or 0; any other
			// mask value makes it fully transparent.
			if (wmPixels[i] != -16777216 && wmPixels[i] != 0x00000000)
				pixels[i] = 0x00000000;
		}
		result.setPixels(pixels, 0, dstW, 0, 0, dstW, dstH);
		return result;
	}
	
	/**
	 * 蒙图片
	 * @param picBitmap 原图像
	 * @param maskBitmap 蒙太奇
	 * @param dstW 目标宽度
	 * @param dstH 目标高度
	 * @return 处理后的图像，任一输入为null时返回null
	 */
	public static Bitmap maskTransparentBitmap(Bitmap picBitmap, Bitmap maskBitmap, int dstW, int dstH) {
		if (picBitmap == null || maskBitmap == null)
			return null;
		Bitmap wBitmap = Bitmap.createScaledBitmap(maskBitmap, dstW, dstH, false);
		int[] pixels = new int[dstW * dstH];
		picBitmap.getPixels(pixels, 0, dstW, 0, 0, dstW, dstH);
		int[] wmPixels = new int[dstW * dstH];
		wBitmap.getPixels(wmPixels, 0, dstW, 0, 0, dstW, dstH);
		Bitmap result = Bitmap.createBitmap(dstW, dstH, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < wmPixels.length; i++) {
			// The second test implies the first, so the picture is cleared exactly where the mask
			// pixel is 0 and kept wherever the mask holds any other value.
			if (wmPixels[i] != -16777216 && wmPixels[i] == 0x00000000)
				pixels[i] = 0x00000000;
		}
		result.setPixels(pixels, 0, dstW, 0, 0, dstW, dstH);
		return result;
	}

	/**
	 * 合并bitmap 在中心
	 * @param bitmap1 底层bitmap
	 * @param bitmap2 上层bitmap
	 * @return 合并后的bitmap，底层为null时返回null
	 */
	public static Bitmap combineBitmap(Bitmap bitmap1, Bitmap bitmap2) {
		if (bitmap1 == null)
			return null;
		int width1 = bitmap1.getWidth();
		int height1 = bitmap1.getHeight();
		// bitmap2 must be non-null, because only bitmap1 is checked.
		int width2 = bitmap2.getWidth();
		int height2 = bitmap2.getHeight();
		Bitmap newmap = Bitmap.createBitmap(width1, height1, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newmap);
		canvas.drawBitmap(bitmap1, 0, 0, null);
		// The centring offsets use integer division: a 50x50 top on a 200x100 base lands at (75,
		// 25). A larger top gets negative offsets and is clipped to the base size.
		canvas.drawBitmap(bitmap2, (width1 - width2) /2 , (height1 - height2) /2 , null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return newmap;
	}

	/**
	 * 得到边框外mask bmp
	 * @param bitmap 原始Bitmap
	 * @param width 边框宽度
	 * @param height 边框高度
	 * @param left 左边距
	 * @param top 上边框距
	 * @return 新的bitmap，原始为null时返回null
	 */
	public static Bitmap scaleBitmapLayer(Bitmap bitmap,
			int width, int height, float left, float top) {
		if (bitmap == null)
			return null;
		Bitmap newmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newmap);
		// The bitmap is drawn unscaled at (left, top) on a transparent width by height canvas, and
		// anything past its edges is clipped.
		canvas.drawBitmap(bitmap, left, top, null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return newmap;
	}

	/**
	 * 裁剪bitmap，处理负坐标。
	 * @param bitmap 原始Bitmap
	 * @param width 边框宽度
	 * @param height 边框高度
	 * @param left 左边距
	 * @param top 上边框距
	 * @return 裁剪后的bitmap，原始为null时返回null
	 */
	public static Bitmap cropBitmap(Bitmap bitmap,
			int width, int height, float left, float top) {
		Bitmap getBmp = null;
		if (bitmap == null)
			return getBmp ;

		// 负坐标时先向右下扩展画布，使裁剪起点不小于0
		int ext_left = 0, ext_top = 0;
		if (left < 0) {
			// The compound assignment truncates toward zero: left -10.5 gives ext_left 10, and the
			// crop origin below becomes (int)left + ext_left = -10 + 10 = 0.
			ext_left -= left;
		}
		if (top < 0) {
			ext_top -= top;
		}

		// The source is redrawn shifted right and down by the extensions so the crop origin is
		// non-negative; left -20 shifts it 20 pixels and leaves the first 20 result columns
		// transparent.
		Bitmap temp = Bitmap.createBitmap(bitmap.getWidth() + ext_left,
				bitmap.getHeight() + ext_top, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(temp);
		canvas.drawBitmap(bitmap, ext_left, ext_top, null );
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		// Only negative origins are padded, so the region must still fit inside the expanded
		// bitmap; Bitmap.createBitmap throws IllegalArgumentException when x + width or y + height
		// exceeds it.
		getBmp = Bitmap.createBitmap(temp, (int)left + ext_left, (int)top + ext_top, width, height);
		return getBmp;
	}

	/**
	 * 把在边框上的有效地bitmap显示处理
	 * 去掉边框外mask部分，矩阵坐标零点变换到边框左上角
	 * @param bitmap 原始Bitmap
	 * @param width 边框宽度
	 * @param height 边框高度
	 * @param left 原始bmp坐标系的边框左边距
	 * @param top 原始bmp坐标系的边框上边距
	 * @return 新的bitmap，原始为null时返回null
	 */
	public static Bitmap cropBitmap2(Bitmap bitmap,
			int width, int height, float left, float top) {
		if (bitmap == null)
			return null;
		Bitmap newmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newmap);
		// Drawing at (-left, -top) moves source point (left, top) to the origin: left 30 and top
		// 40 put source pixel (30, 40) at (0, 0). Areas outside the source stay transparent, and
		// fractional offsets are kept rather than truncated.
		canvas.drawBitmap(bitmap, -left, -top , null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return newmap;
	}
}
