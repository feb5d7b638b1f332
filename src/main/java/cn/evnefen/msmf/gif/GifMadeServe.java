/*
 * Composites head images onto each frame of a decoded GIF and writes the result as a new animated
 * GIF. makeGif does the whole job synchronously: it decodes the head images and the source GIF,
 * then for each frame draws each head that NativeCallJava has a placement for, scaled, rotated and
 * centred. It passes the composed pixels to the encoder with that frame's own delay.
 * NativeCallJava must therefore hold parsed placement data before makeGif runs. Once per run,
 * SaveGifPng writes a PNG snapshot of a composed frame on its own thread, and MakeCallBack gets
 * progress after each frame and success at the end.
 */
package cn.evnefen.msmf.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import cn.evnefen.msmf.util.ImageUtils;
import cn.evnefen.msmf.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * gif动画制作
 */
public class GifMadeServe {
    /**
     * 插入帧的图片路径
     */
    private List<String> headImgPaths;
    /**
     * 头像的bitmap数组
     */
    private Bitmap[] headBitmaps;

    /**
     * 回调处理监听
     */
    private MakeCallBack makeCallBack;

    /**
     * gif动画解析
     */
    private GifDecode decode;
    /**
     * 每一帧对应的bitmap
     */
    private Bitmap bitmap;
    /**
     * 帧数
     */
    private int gifCount;
    /**
     * 转换后的gif图片路径
     */
    private String transGifPath;

    /**
     * 原始gif图片路径
     */
    private String gifResPath;

    /**
     * 制作gif图片输出路径
     */
    private String gifMakePath;

    /**
     * 截图保存的文件路径
     */
    private String makePngPath;

    /**
     * 输出的gif图片的像素值
     */
    private int[] pixels;

    /**
     * Only stores the arguments; no decoding or file work happens until makeGif is called.
     */
    public GifMadeServe(List<String> headImgPaths, String transGifPath,
            String gifResPath, String gifMakePath, String picPath,
            MakeCallBack makeCallBack) {
        this.headImgPaths = headImgPaths;
        this.makeCallBack = makeCallBack;
        this.gifResPath = gifResPath;
        this.transGifPath = transGifPath;
        this.gifMakePath = gifMakePath;
        makePngPath = picPath;
    }

    /**
     * 合成gif
     */
    public void makeGif() {
        // 头像bitmap赋值
        int headNum = headImgPaths.size();

        // Array index i is the head number used for NativeCallJava lookups, so the order of
        // headImgPaths must match the order of Head entries in the parsed XML.
        headBitmaps = new Bitmap[headNum];
        for (int i = 0; i < headImgPaths.size(); i++) {
            headBitmaps[i] = ImageUtils.decodePathAsBitmap(headImgPaths.get(i),
                    356, true, false);
        }

        // 合成gif的总目录文件夹
        File file = new File(transGifPath);
        // Creates the directory and any missing parents; the boolean result, false when it already
        // exists, is ignored.
        file.mkdirs();

        // 解码gif图片
        decode = new GifDecode();
        // read must come first, because the frame count, frames and delays below all come from the
        // decoded data.
        decode.read(gifResPath);
        // 总帧数
        gifCount = decode.getFrameCount();
        // 获取第一帧Bitmap
        bitmap = decode.getFrame(0);
        // Every canvas and pixel buffer below uses the first frame's size, so each output frame is
        // composed and encoded at that size.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int delay = decode.getDelay(0);

        AnimatedGIFEncoder encodergif = new AnimatedGIFEncoder();

        // 准备开始编码过程
        encodergif.start(gifMakePath);

        encodergif.setDelay(delay);
        encodergif.setRepeat(0);
        encodergif.setTransparent(0xffffff);
        boolean unSnaptShot = true;

        // 循环每帧
        for (int i = 0; i < gifCount; i++) {

            // 每帧的bitmap
            bitmap = decode.getFrame(i);

            // 循环处理头像
            for (int headNo = 0; headNo < headBitmaps.length; headNo++) {
                // 每一帧对应的片段
                Frame frame = NativeCallJava.getFrame(headNo, i + 1);
                // A head with no placement for this frame is left out of it, and the frame keeps
                // whatever earlier heads drew.
                if (frame == null) {
                    continue;
                }
                Matrix matrix = new Matrix();
                // 计算缩放大小 得到最终的缩放比例
                float scaleXY = NativeCallJava.getScale(headNo)
                        * frame.getScale();

                // Scaling is applied before rotation, so the rotation turns the already-scaled
                // head about the origin.
                matrix.postScale(scaleXY, scaleXY);

                // 头像旋转角度
                matrix.postRotate(frame.getRot());

                // 缩放处理后的头像
                Bitmap resBitmap = headBitmaps[headNo];

                // The source region is fixed at the top-left 356 by 356 pixels, so each head
                // bitmap must be at least that size or createBitmap throws. For example, a
                // combined scale of 0.5 gives a 178 by 178 result.
                Bitmap newbmp = Bitmap.createBitmap(resBitmap, 0, 0,
                        356, 356, matrix, true);

                // These are the bounds of the transformed bitmap, which grow when it is rotated: a
                // 178-pixel square turned 45 degrees is about 252 wide. Subtracting half of that
                // below keeps the head centred on the frame's x and y.
                int fgWidth = newbmp.getWidth();
                int fgHeight = newbmp.getHeight();

                // 创建新的bitmap
                Bitmap newmap = Bitmap.createBitmap(width, height,
                        Bitmap.Config.ARGB_8888);
                // 将创建的新bitmap 放到画布中
                Canvas canvas = new Canvas(newmap);
                // 当前帧放入画布
                canvas.drawBitmap(bitmap, 0, 0, null);
                // 头像以中心点画到当前帧
                canvas.drawBitmap(newbmp, frame.getX() - (fgWidth / 2),
                        frame.getY() - (fgHeight / 2), null);
                canvas.save(Canvas.ALL_SAVE_FLAG);
                canvas.restore();

                // 合成后的图作为当前帧
                bitmap = newmap;

                // The snapshot is taken only once per run, on the first frame where the last head
                // has a placement, so it shows every head that frame has.
                if (unSnaptShot && headNo == headBitmaps.length - 1) {
                    // Scaling to height - 1 gives a size different from the source, so
                    // createScaledBitmap returns a new bitmap. The snapshot therefore stays valid
                    // after the frame bitmap is recycled below.
                    Thread thread = new Thread(new SaveGifPng(
                            Bitmap.createScaledBitmap(bitmap, width,
                                    height - 1, true)));
                    thread.start();
                    unSnaptShot = false;
                }

            }

            // A fresh array is allocated for each frame, holding width * height ARGB ints in row
            // order.
            pixels = new int[width * height];

            // index = 0 索引位置
            // offset = 0 每一行的偏移量
            // stride = w
            // x, y, w, h图片的重新取值区域

            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // 逐帧设置延迟时间
            encodergif.setDelay(decode.getDelay(i));
            // 逐帧来生成gif
            encodergif.addFrame(pixels, width, height);
            // 释放资源
            bitmap.recycle();

            // 处理进度
            if (makeCallBack != null) {
                // Integer percentage of frames done: with 3 frames this reports 33, 66 and 100.
                // When gifCount is 0 the loop body never runs, so there is no division by zero.
                makeCallBack.onProgress((i + 1) * 100 / gifCount);
            }
        }

        // gif 合成 结束
        encodergif.finish();
        // An exception from decoding or encoding leaves makeGif early, so success is reported only
        // after every frame was added and finish ran.
        if (makeCallBack != null) {
            makeCallBack.success();
        }

    }

    /**
     * Writes one bitmap to the outer instance's makePngPath as a PNG, then recycles the bitmap; it
     * owns the bitmap it is given.
     */
    class SaveGifPng implements Runnable {
        private Bitmap pngBitmap;

        /**
         * 截图保存
         */
        public SaveGifPng(Bitmap bitmap) {
            super();
            pngBitmap = bitmap;
        }

        public void run() {
            File file = null;
            FileOutputStream fos = null;

            try {
                file = new File(makePngPath);

                if (file.exists()) {
                    file.createNewFile();
                }

                // FileOutputStream creates the file or truncates an existing one.
                fos = new FileOutputStream(file);
                // PNG is lossless, so the quality value 100 does not change the output.
                pngBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();

            } catch (FileNotFoundException e) {
                LogUtil.d("saveBitmap", "SaveGifPng " + e);
            } catch (IOException e) {
                LogUtil.d("saveBitmap", "SaveGifPng " + e);
            } catch (Exception e) {
                LogUtil.d("saveBitmap", "SaveGifPng " + e);
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                }
                // Recycling in finally frees the snapshot even when opening or writing the file
                // failed.
                pngBitmap.recycle();
            }

        }
    }

    /**
     * 回调处理
     */
    public static interface MakeCallBack {
        /**
         * 无处理错误下的回调
         */
        public abstract void success();

        /**
         * 处理进度
         * 
         * @param schedule 进度百分比
         */
        public abstract void onProgress(int schedule);
    }

}
