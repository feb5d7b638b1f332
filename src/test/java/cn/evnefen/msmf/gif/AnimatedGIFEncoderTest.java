/*
 * Encodes one 120 by 120 frame with AnimatedGIFEncoder into the cache directory and reads it back
 * with GifDecode. It checks every pixel to within 7 per channel of the input.
 */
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
	public void manyColoursKeepTheFramesOwnPaletteThroughLongLzwStreams() throws Exception {
		// 120x120 pixels of a blue and a skin tone, each off by up to 7 in every channel: more than 256 colours,
		// so the frame's 256 most common colours and LZW table resets are used.
		int[] pixels = new int[120 * 120];
		for (int i = 0; i < pixels.length; i++) {
			// Columns 0 to 59 get the blue base and 60 to 119 the other. The offset comes from
			// bits of i times a large constant, masked by 0x070707 to 0–7 per channel. Every base
			// channel is at most 0xf0, so adding at most 7 never carries into the next channel.
			pixels[i] = (i % 120 < 60 ? 0xff60b0f0 : 0xfff0c8a0) + ((int) (i * 2654435761L >> 8) & 0x070707);
		}
		String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "noise.gif").getPath();
		AnimatedGIFEncoder encoder = new AnimatedGIFEncoder();
		encoder.start(path);
		encoder.addFrame(pixels, 120, 120);
		// finish must follow the frames so the file is complete before GifDecode reads it.
		encoder.finish();

		GifDecode decode = new GifDecode();
		assertEquals(GifDecode.STATUS_OK, decode.read(path));
		Bitmap frame = decode.getFrame(0);
		for (int i = 0; i < pixels.length; i++) {
			int c = frame.getPixel(i % 120, i / 120);
			assertTrue(Math.abs(Color.red(c) - Color.red(pixels[i])) <= 7);
			assertTrue(Math.abs(Color.green(c) - Color.green(pixels[i])) <= 7);
			assertTrue(Math.abs(Color.blue(c) - Color.blue(pixels[i])) <= 7);
		}
	}
}
