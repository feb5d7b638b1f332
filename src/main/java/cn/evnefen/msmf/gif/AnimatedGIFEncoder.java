/*
 * Writes an animated GIF89a file incrementally: start opens the file and writes the signature,
 * each addFrame reduces one ARGB frame to a 256-entry local palette and writes it LZW-compressed,
 * and finish writes the trailer and closes the file. The logical screen size and the loop block
 * are written only with the first frame, so setRepeat must come before it, and setDelay and
 * setTransparent before each frame they should affect. The started flag gates both addFrame and
 * finish, and the stream is held from start until finish.
 */
package cn.evnefen.msmf.gif;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GIF动画编码：start(文件) → 逐帧addFrame(ARGB像素) → finish()。
 * 每帧256色：颜色不超过256种时用帧内的原色，否则用帧内最常见的256种，其余颜色取最近的一种。
 */
public class AnimatedGIFEncoder {
	private OutputStream out;
	private boolean started;
	/**
	 * Reset by start, so a reused encoder writes the screen block again for its first frame.
	 */
	private boolean firstFrame = true;
	private int width;
	private int height;
	private int delay; // 1/100秒
	/**
	 * A negative value means no loop block is written at all; 0 and above is written as the loop
	 * count.
	 */
	private int repeat = -1;
	/**
	 * Null until setTransparent is called; stored without alpha so it compares directly with
	 * palette entries, which also drop alpha.
	 */
	private Integer transparent;

	/** 开始写入文件 */
	public boolean start(String file) {
		try {
			out = new BufferedOutputStream(new FileOutputStream(file));
			out.write("GIF89a".getBytes("US-ASCII"));
			started = true;
			firstFrame = true;
		} catch (IOException e) {
			started = false;
		}
		return started;
	}

	/** 每帧的延迟，毫秒 */
	public void setDelay(int ms) {
		// Converts milliseconds to the GIF's hundredths of a second, rounding to nearest: 125 ms
		// gives 12.5, which rounds to 13.
		delay = Math.round(ms / 10.0f);
	}

	/** 循环次数，0为无限循环，-1为不循环 */
	public void setRepeat(int iter) {
		repeat = iter;
	}

	/** 设为透明的颜色（RGB）：帧里这个颜色的像素写成透明 */
	public void setTransparent(int rgb) {
		transparent = rgb & 0xffffff;
	}

	/** 加入一帧，pixels为width*height个ARGB像素 */
	public boolean addFrame(int[] pixels, int w, int h) {
		if (!started) {
			return false;
		}
		try {
			if (firstFrame) {
				width = w;
				height = h;
				// The first frame's size becomes the logical screen size; later frames carry their
				// own size in the image descriptor, but the screen size stays fixed.
				writeLogicalScreen();
				if (repeat >= 0) {
					writeNetscapeExt();
				}
				firstFrame = false;
			}
			int[] palette = new int[256];
			byte[] indexed = new byte[w * h];
			quantize(pixels, palette, indexed);
			int transIndex = -1;
			// Takes the first palette slot holding the transparent colour; if that colour is not
			// in the palette, the frame gets no transparent index.
			for (int i = 0; transparent != null && i < palette.length && transIndex < 0; i++) {
				if (palette[i] == transparent) {
					transIndex = i;
				}
			}
			writeGraphicCtrlExt(transIndex);
			writeImageDesc(w, h);
			// The local table is always written in full, 256 entries of three bytes, which matches
			// the size declared in the image descriptor.
			for (int c : palette) {
				out.write((c >> 16) & 0xff);
				out.write((c >> 8) & 0xff);
				out.write(c & 0xff);
			}
			writeLzw(indexed);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** 写结束符并关闭文件 */
	public boolean finish() {
		if (!started) {
			return false;
		}
		// Cleared before writing, so a failed write still leaves the encoder refusing further
		// frames.
		started = false;
		try {
			out.write(0x3b);
			out.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private void quantize(int[] pixels, int[] palette, byte[] indexed) {
		HashMap<Integer, Integer> colors = new HashMap<Integer, Integer>();
		// Maps each distinct colour to its first-seen index; the loop stops as soon as a 257th
		// colour appears, since that already forces the other branch. Alpha is masked off, so
		// pixels that differ only in alpha share one entry.
		for (int i = 0; i < indexed.length && colors.size() <= 256; i++) {
			int c = pixels[i] & 0xffffff;
			if (!colors.containsKey(c)) {
				colors.put(c, colors.size());
			}
		}
		if (colors.size() <= 256) {
			// Palette slots follow first appearance and unused slots stay 0. Example: a frame of
			// only red and white gives slot 0 red and slot 1 white, and every pixel is indexed 0
			// or 1.
			for (java.util.Map.Entry<Integer, Integer> e : colors.entrySet()) {
				palette[e.getValue()] = e.getKey();
			}
			for (int i = 0; i < indexed.length; i++) {
				indexed[i] = (byte) (int) colors.get(pixels[i] & 0xffffff);
			}
		} else {
			// 颜色超过256种：帧内最常见的256种颜色作调色板，每种颜色取调色板里最近的一个
			HashMap<Integer, Integer> counts = new HashMap<Integer, Integer>();
			for (int i = 0; i < indexed.length; i++) {
				Integer n = counts.get(pixels[i] & 0xffffff);
				counts.put(pixels[i] & 0xffffff, n == null ? 1 : n + 1);
			}
			List<Map.Entry<Integer, Integer>> common = new ArrayList<Map.Entry<Integer, Integer>>(counts.entrySet());
			// Orders colours by pixel count, highest first; colours with equal counts keep
			// whatever order the map produced.
			Collections.sort(common, new Comparator<Map.Entry<Integer, Integer>>() {
				public int compare(Map.Entry<Integer, Integer> a, Map.Entry<Integer, Integer> b) {
					return b.getValue() - a.getValue();
				}
			});
			for (int i = 0; i < 256; i++) {
				palette[i] = common.get(i).getKey();
			}
			// Caches the nearest slot for each colour, so each distinct colour is searched against
			// the 256 slots only once.
			HashMap<Integer, Integer> nearest = new HashMap<Integer, Integer>();
			for (int i = 0; i < indexed.length; i++) {
				int c = pixels[i] & 0xffffff;
				Integer index = nearest.get(c);
				if (index == null) {
					index = 0;
					int best = distance(c, palette[0]);
					// On a tie the lower slot wins, because only a strictly smaller distance
					// replaces the current best.
					for (int j = 1; j < 256; j++) {
						int d = distance(c, palette[j]);
						if (d < best) {
							index = j;
							best = d;
						}
					}
					nearest.put(c, index);
				}
				indexed[i] = (byte) (int) index;
			}
		}
	}

	/**
	 * Squared Euclidean distance in RGB with no square root, since it is only compared; 0x102030
	 * against black gives 16²+32²+48² = 3584.
	 */
	private static int distance(int a, int b) {
		int r = ((a >> 16) & 0xff) - ((b >> 16) & 0xff);
		int g = ((a >> 8) & 0xff) - ((b >> 8) & 0xff);
		int bl = (a & 0xff) - (b & 0xff);
		return r * r + g * g + bl * bl;
	}

	/**
	 * Writes a little-endian 16-bit value, the byte order GIF uses for all multi-byte numbers.
	 */
	private void writeShort(int v) throws IOException {
		out.write(v & 0xff);
		out.write((v >> 8) & 0xff);
	}

	private void writeLogicalScreen() throws IOException {
		writeShort(width);
		writeShort(height);
		out.write(0x70); // 无全局调色板，颜色深度8位
		out.write(0);
		out.write(0);
	}

	private void writeNetscapeExt() throws IOException {
		out.write(0x21);
		out.write(0xff);
		out.write(11);
		out.write("NETSCAPE2.0".getBytes("US-ASCII"));
		out.write(3);
		out.write(1);
		writeShort(repeat);
		out.write(0);
	}

	private void writeGraphicCtrlExt(int transIndex) throws IOException {
		out.write(0x21);
		out.write(0xf9);
		out.write(4);
		// 有透明色时处置方式为2（恢复背景），否则不处置
		out.write(transIndex >= 0 ? (2 << 2) | 1 : 0);
		writeShort(delay);
		// The index byte matters only when the transparency flag is set; otherwise 0 is written.
		out.write(transIndex >= 0 ? transIndex : 0);
		out.write(0);
	}

	private void writeImageDesc(int w, int h) throws IOException {
		out.write(0x2c);
		writeShort(0);
		writeShort(0);
		writeShort(w);
		writeShort(h);
		out.write(0x87); // 局部调色板，256色
	}

	/** LZW压缩（最小码长8），按255字节分块写出 */
	private void writeLzw(byte[] indexed) throws IOException {
		// With a minimum code size of 8, codes 0 to 255 are the palette indices themselves, 256
		// clears the table, 257 ends the data, and new strings start at 258.
		final int clear = 256;
		final int eoi = 257;
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		BitWriter bw = new BitWriter(data);
		HashMap<Integer, Integer> dict = new HashMap<Integer, Integer>();
		int codeSize = 9;
		int next = eoi + 1;
		bw.write(clear, codeSize);
		// prefix holds the code of the longest string matched so far; each key packs that code
		// with the next index, and since codes stay below 4096 the key fits in an int.
		int prefix = indexed[0] & 0xff;
		for (int i = 1; i < indexed.length; i++) {
			int k = indexed[i] & 0xff;
			int key = (prefix << 8) | k;
			Integer code = dict.get(key);
			if (code != null) {
				prefix = code;
				continue;
			}
			bw.write(prefix, codeSize);
			// Widens codes by one bit once next no longer fits the current width, before the new
			// entry is stored, stopping at 12 bits.
			if (next >= (1 << codeSize) && codeSize < 12) {
				codeSize++;
			}
			// At 4096 codes the table is full, so a clear code is sent and the table restarts at 9
			// bits instead of storing the new string.
			if (next < 4096) {
				dict.put(key, next++);
			} else {
				bw.write(clear, codeSize);
				dict.clear();
				next = eoi + 1;
				codeSize = 9;
			}
			prefix = k;
		}
		// Emits the last pending string, applies the same width check, then ends the stream with
		// the end code.
		bw.write(prefix, codeSize);
		if (next >= (1 << codeSize) && codeSize < 12) {
			codeSize++;
		}
		bw.write(eoi, codeSize);
		bw.flush();

		// Writes the minimum code size byte, then the compressed bytes in sub-blocks of at most
		// 255, each led by its length, then a zero-length terminator. Example: 600 bytes go out as
		// blocks of 255, 255 and 90.
		out.write(8);
		byte[] bytes = data.toByteArray();
		for (int off = 0; off < bytes.length; off += 255) {
			int n = Math.min(255, bytes.length - off);
			out.write(n);
			out.write(bytes, off, n);
		}
		out.write(0);
	}

	/**
	 * Packs variable-width codes into bytes least significant bit first, the order GIF requires.
	 */
	private static class BitWriter {
		private final OutputStream os;
		private int acc;
		private int bits;

		BitWriter(OutputStream os) {
			this.os = os;
		}

		void write(int code, int size) throws IOException {
			// Example: writing 256 with size 9 on an empty writer emits the byte 0x00 and keeps
			// one pending bit of value 1.
			acc |= code << bits;
			bits += size;
			while (bits >= 8) {
				os.write(acc & 0xff);
				acc >>>= 8;
				bits -= 8;
			}
		}

		void flush() throws IOException {
			// Pads the last partial byte with zero bits; the counters are reset so the writer can
			// continue from a byte boundary.
			if (bits > 0) {
				os.write(acc & 0xff);
			}
			acc = 0;
			bits = 0;
		}
	}
}
