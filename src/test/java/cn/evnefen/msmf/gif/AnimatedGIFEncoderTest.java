package cn.evnefen.msmf.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import com.dalretra.dm.emoji.AppTestRunner;

/** The GIF codec the DIY job composes with: what the encoder writes, the decoder reads back. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimatedGIFEncoderTest {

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
