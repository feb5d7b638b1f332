/*
 * Decodes a whole GIF up front into full-size ARGB bitmaps plus per-frame delays. read parses the
 * header and global colour table, then walks the blocks. A graphic control extension sets
 * disposal, transparency and delay for the next image only. Each image is LZW-decoded and drawn
 * onto a shared canvas, after the previous frame is undone as its disposal method asks. Every
 * stored frame is built from the entire canvas, so it shows earlier content beneath it. After
 * read, the getters and next() serve the results, and the status tells whether any frame was
 * decoded.
 */
package cn.evnefen.msmf.gif;

import android.graphics.Bitmap;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * GIF解码：read时把每一帧合成为完整的ARGB图片，并记下每帧的延迟（毫秒）
 */
public class GifDecode {
	public static final int STATUS_OK = 0;
	public static final int STATUS_FORMAT_ERROR = 1;
	public static final int STATUS_OPEN_ERROR = 2;

	/**
	 * The 12-bit LZW limit: no code table ever holds more entries than this.
	 */
	private static final int MAX_CODES = 4096;

	private InputStream in;
	private int status;
	private int width;
	private int height;
	/**
	 * Null when the file has no global table; an image without its own table then fails to decode.
	 */
	private int[] globalTable;

	// 图形控制扩展
	private int dispose;
	/**
	 * Disposal of the frame already drawn, applied before the next image; dispose holds the method
	 * announced for the image about to be read.
	 */
	private int lastDispose;
	private boolean transparency;
	private int transIndex;
	private int delay;

	/**
	 * The composited screen, width*height ARGB, carried from frame to frame.
	 */
	private int[] canvas;
	/**
	 * Snapshot taken before drawing a frame whose disposal is 3, and restored before the following
	 * frame.
	 */
	private int[] previous;
	private int lastX, lastY, lastW, lastH;

	private final List<Bitmap> frames = new ArrayList<Bitmap>();
	private final List<Integer> delays = new ArrayList<Integer>();
	/**
	 * Starts at -1 so that the first next() returns frame 0.
	 */
	private int current = -1;

	/** 读取GIF文件，返回STATUS_* */
	public int read(String path) {
		try {
			InputStream is = new BufferedInputStream(new FileInputStream(path));
			try {
				// The stream is closed whether parsing succeeds or not. read(InputStream) catches
				// its own IOExceptions, so only open and close failures count as open errors.
				return read(is);
			} finally {
				is.close();
			}
		} catch (IOException e) {
			status = STATUS_OPEN_ERROR;
			return status;
		}
	}

	public int read(InputStream is) {
		// Clears earlier results so a decoder can be reused; readHeader rebuilds the canvas.
		frames.clear();
		delays.clear();
		current = -1;
		lastDispose = 0;
		previous = null;
		in = is;
		status = STATUS_OK;
		try {
			readHeader();
			if (status == STATUS_OK) {
				readContents();
			}
		} catch (IOException e) {
			status = STATUS_FORMAT_ERROR;
		}
		// A file that parses without a single image is still reported as a format error.
		if (frames.isEmpty() && status == STATUS_OK) {
			status = STATUS_FORMAT_ERROR;
		}
		return status;
	}

	public int getFrameCount() {
		return frames.size();
	}

	public Bitmap getFrame(int n) {
		return n >= 0 && n < frames.size() ? frames.get(n) : null;
	}

	/** 第n帧的延迟，毫秒 */
	public int getDelay(int n) {
		// Returns -1 for an index outside the decoded frames.
		return n >= 0 && n < delays.size() ? delays.get(n) : -1;
	}

	/** 依次循环取下一帧 */
	public Bitmap next() {
		if (frames.isEmpty()) {
			return null;
		}
		// Wraps to 0 after the last frame, so repeated calls loop the animation.
		current = (current + 1) % frames.size();
		return frames.get(current);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Turns end-of-stream into an exception, so a truncated block aborts with a format error
	 * instead of reading -1 as data.
	 */
	private int read() throws IOException {
		int b = in.read();
		if (b < 0) {
			throw new IOException("unexpected end of GIF");
		}
		return b;
	}

	private int readShort() throws IOException {
		// Little-endian: the low byte comes first.
		return read() | (read() << 8);
	}

	private byte[] readBytes(int n) throws IOException {
		byte[] b = new byte[n];
		int off = 0;
		while (off < n) {
			int r = in.read(b, off, n - off);
			if (r < 0) {
				throw new IOException("unexpected end of GIF");
			}
			off += r;
		}
		return b;
	}

	private int[] readColorTable(int size) throws IOException {
		byte[] c = readBytes(3 * size);
		// Always 256 entries whatever the declared size, so an index past the table's end reads 0,
		// fully transparent black, instead of throwing.
		int[] table = new int[256];
		for (int i = 0; i < size; i++) {
			table[i] = 0xff000000 | ((c[3 * i] & 0xff) << 16) | ((c[3 * i + 1] & 0xff) << 8) | (c[3 * i + 2] & 0xff);
		}
		return table;
	}

	/** 读取一串数据子块，拼成一个数组 */
	private byte[] readSubBlocks() throws IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		int size;
		// Each sub-block starts with its length; a zero length ends the chain and is consumed.
		while ((size = read()) > 0) {
			out.write(readBytes(size));
		}
		return out.toByteArray();
	}

	private void readHeader() throws IOException {
		String id = new String(readBytes(6), "US-ASCII");
		if (!id.startsWith("GIF")) {
			status = STATUS_FORMAT_ERROR;
			return;
		}
		width = readShort();
		height = readShort();
		int packed = read();
		read(); // 背景色索引
		read(); // 像素宽高比
		if ((packed & 0x80) != 0) {
			// The table size is 2 << n from the low three bits: n = 7 gives 256 colours and n = 0
			// gives 2.
			globalTable = readColorTable(2 << (packed & 7));
		}
		canvas = new int[width * height];
	}

	private void readContents() throws IOException {
		while (true) {
			int code = in.read();
			switch (code) {
				case 0x2C:
					readImage();
					break;
				case 0x21:
					// Extensions other than graphic control are read and discarded.
					if (read() == 0xF9) {
						readGraphicControl();
					} else {
						readSubBlocks();
					}
					break;
				case 0x3B:
				// Reaching the end of the stream stops parsing the same way as the trailer does,
				// and keeps the frames already decoded.
				case -1:
					return;
				default:
					// 无法识别的块：到此为止
					return;
			}
		}
	}

	private void readGraphicControl() throws IOException {
		read(); // 块大小
		int packed = read();
		// Bits 2 to 4 hold the disposal method and bit 0 the transparency flag.
		dispose = (packed & 0x1c) >> 2;
		transparency = (packed & 1) != 0;
		// The file stores hundredths of a second, and multiplying by 10 gives milliseconds, so 8
		// becomes 80.
		delay = readShort() * 10;
		transIndex = read();
		read(); // 块结束
	}

	private void readImage() throws IOException {
		int ix = readShort();
		int iy = readShort();
		int iw = readShort();
		int ih = readShort();
		int packed = read();
		boolean interlace = (packed & 0x40) != 0;
		int[] table = globalTable;
		if ((packed & 0x80) != 0) {
			table = readColorTable(2 << (packed & 7));
		}
		if (table == null) {
			throw new IOException("no color table");
		}
		int minCodeSize = read();
		byte[] data = readSubBlocks();
		// Decodes iw*ih indices in stream order; the interlaced row order is resolved below.
		byte[] pixels = decodeLzw(minCodeSize, data, iw * ih);

		// 处理上一帧的处置方式
		if (lastDispose == 2) {
			// Disposal 2 clears the previous frame's rectangle to 0, fully transparent, clipped to
			// the screen.
			for (int y = lastY; y < lastY + lastH && y < height; y++) {
				for (int x = lastX; x < lastX + lastW && x < width; x++) {
					canvas[y * width + x] = 0;
				}
			}
		} else if (lastDispose == 3 && previous != null) {
			System.arraycopy(previous, 0, canvas, 0, canvas.length);
		}
		// Saved after the previous disposal is undone and before this frame draws, so restoring it
		// later removes exactly this frame.
		if (dispose == 3) {
			previous = canvas.clone();
		}

		int pass = 1;
		int inc = 8;
		int line = 0;
		// For interlaced images, decoded row i maps to rows 0,8,16… then 4,12… then 2,6… then
		// 1,3,5…; with ih = 10 the order is 0,8,4,2,6,1,3,5,7,9.
		for (int i = 0; i < ih; i++) {
			int row = i;
			if (interlace) {
				if (line >= ih) {
					pass++;
					switch (pass) {
						case 2:
							line = 4;
							break;
						case 3:
							line = 2;
							inc = 4;
							break;
						default:
							line = 1;
							inc = 2;
							break;
					}
				}
				row = line;
				line += inc;
			}
			int y = iy + row;
			// Rows and columns beyond the logical screen are dropped rather than written.
			if (y >= height) {
				continue;
			}
			for (int j = 0; j < iw; j++) {
				int x = ix + j;
				if (x >= width) {
					break;
				}
				int index = pixels[i * iw + j] & 0xff;
				// Transparent pixels leave whatever the canvas already shows at that spot.
				if (transparency && index == transIndex) {
					continue;
				}
				canvas[y * width + x] = table[index];
			}
		}
		Bitmap frame = Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888);
		frames.add(frame);
		delays.add(delay);

		lastDispose = dispose;
		lastX = ix;
		lastY = iy;
		lastW = iw;
		lastH = ih;
		// Control-extension values apply to one image only; they are reset so that a following
		// image without its own extension gets no disposal, no transparency and no delay.
		dispose = 0;
		transparency = false;
		delay = 0;
	}

	/** LZW解码，得到npix个颜色索引 */
	private byte[] decodeLzw(int dataSize, byte[] data, int npix) {
		byte[] out = new byte[npix];
		short[] prefix = new short[MAX_CODES];
		byte[] suffix = new byte[MAX_CODES];
		byte[] stack = new byte[MAX_CODES + 1];
		// clear and eoi follow the minimum code size: for 8 they are 256 and 257, the first free
		// code is 258, and codes start at 9 bits.
		int clear = 1 << dataSize;
		int eoi = clear + 1;
		int avail = clear + 2;
		int codeSize = dataSize + 1;
		int codeMask = (1 << codeSize) - 1;
		int oldCode = -1;
		int first = 0;
		// Root codes decode to themselves.
		for (int c = 0; c < clear; c++) {
			suffix[c] = (byte) c;
		}
		int bits = 0;
		int datum = 0;
		int pos = 0;
		int pi = 0;
		while (pi < npix) {
			// Takes bits least significant first, refilling datum one byte at a time.
			while (bits < codeSize && pos < data.length) {
				datum |= (data[pos++] & 0xff) << bits;
				bits += 8;
			}
			// The input ran out in the middle of a code, so decoding stops and the remaining
			// pixels stay 0.
			if (bits < codeSize) {
				break;
			}
			int code = datum & codeMask;
			datum >>= codeSize;
			bits -= codeSize;

			if (code == clear) {
				codeSize = dataSize + 1;
				codeMask = (1 << codeSize) - 1;
				avail = clear + 2;
				oldCode = -1;
				continue;
			}
			if (code == eoi) {
				break;
			}
			// The first code after a clear is a root and only starts the chain.
			if (oldCode == -1) {
				out[pi++] = suffix[code];
				oldCode = code;
				first = code;
				continue;
			}
			int inCode = code;
			int top = 0;
			// A code not yet in the table stands for the previous code's string plus that string's
			// own first byte.
			if (code >= avail) {
				stack[top++] = (byte) first;
				code = oldCode;
			}
			// Walks the prefix chain and pushes suffixes, so the stack holds the string in
			// reverse.
			while (code > eoi) {
				stack[top++] = suffix[code];
				code = prefix[code];
			}
			first = suffix[code] & 0xff;
			stack[top++] = (byte) first;
			if (avail < MAX_CODES) {
				prefix[avail] = (short) oldCode;
				suffix[avail] = (byte) first;
				avail++;
				// Codes widen when avail reaches a power of two: at avail 512 the mask 511 becomes
				// 1023, giving 10-bit codes.
				if ((avail & codeMask) == 0 && avail < MAX_CODES) {
					codeSize++;
					codeMask += avail;
				}
			}
			oldCode = inCode;
			// Pops the reversed string into the output, never writing past npix.
			while (top > 0 && pi < npix) {
				out[pi++] = stack[--top];
			}
		}
		return out;
	}
}
