package cn.evnefen.msmf.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** The DIY GIF job's core: a head composed into a template GIF, written and read back. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifMadeServeTest {

	private static int[] solid(int color) {
		int[] pixels = new int[40 * 40];
		Arrays.fill(pixels, color);
		return pixels;
	}

	@Test
	public void headIsDrawnIntoTheFramesTheLayoutNames() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		String template = new File(dir, "res.gif").getPath();
		AnimatedGIFEncoder encoder = new AnimatedGIFEncoder();
		encoder.start(template);
		encoder.setDelay(100);
		encoder.addFrame(solid(Color.BLUE), 40, 40);
		encoder.setDelay(200);
		encoder.addFrame(solid(Color.GREEN), 40, 40);
		encoder.finish();

		File head = new File(dir, "head.png");
		Bitmap red = Bitmap.createBitmap(356, 356, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(head);
		red.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// One head, 0.05 of 356 px, centred at (20,20) in frame 1 only.
		NativeCallJava.pullxml(new ByteArrayInputStream(("<Video n=\"1\"><Head a=\"0\" b=\"0\" s=\"0.05\">"
				+ "<Frame no=\"1\" scale=\"1\" x=\"20\" y=\"20\" rot=\"0\"/></Head></Video>").getBytes("UTF-8")));

		String made = new File(dir, "made/out.gif").getPath();
		new GifMadeServe(Arrays.asList(head.getPath()), new File(dir, "made").getPath(), template, made,
				new File(dir, "made/out.png").getPath(), null).makeGif();

		GifDecode decode = new GifDecode();
		assertEquals(GifDecode.STATUS_OK, decode.read(made));
		assertEquals(2, decode.getFrameCount());
		assertEquals(100, decode.getDelay(0));
		assertEquals(200, decode.getDelay(1));
		assertEquals(Color.RED, decode.getFrame(0).getPixel(20, 20));
		assertEquals(Color.BLUE, decode.getFrame(0).getPixel(2, 2));
		assertEquals(Color.GREEN, decode.getFrame(1).getPixel(20, 20));
	}

	@Test
	public void manyColoursSurviveTheFixedPaletteAndLongLzwStreams() throws Exception {
		// 120x120 distinct colours: more than 256, so the 3-3-2 palette and LZW table resets are used.
		int[] pixels = new int[120 * 120];
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = 0xff000000 | (int) (i * 2654435761L & 0xffffff);
		}
		String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "noise.gif").getPath();
		AnimatedGIFEncoder encoder = new AnimatedGIFEncoder();
		encoder.start(path);
		encoder.addFrame(pixels, 120, 120);
		encoder.finish();

		GifDecode decode = new GifDecode();
		assertEquals(GifDecode.STATUS_OK, decode.read(path));
		Bitmap frame = decode.getFrame(0);
		for (int i = 0; i < pixels.length; i += 37) {
			int c = frame.getPixel(i % 120, i / 120);
			assertTrue(Math.abs(Color.red(c) - Color.red(pixels[i])) <= 37);
			assertTrue(Math.abs(Color.green(c) - Color.green(pixels[i])) <= 37);
			assertTrue(Math.abs(Color.blue(c) - Color.blue(pixels[i])) <= 85);
		}
	}
}
