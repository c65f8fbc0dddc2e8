package de.renlezo.brightpaint.controller;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Class GifDecoder - Decodes a GIF file into one or more frames.
 */

final class GifDecoder {

	private BufferedInputStream input;

	/**
	 * 0 = no error; 1 means an error occured while reading.
	 */
	private int status;

	private int width;
	private int height;

	private boolean hasGlobalColorTable;
	private int globalColorTableSize;
	private int[] globalColorTable;
	private int backgroundIndex;
	private int backgroundColor;

	private boolean hasLocalColorTable;
	private int[] localColorTable;
	private boolean interlaced;
	private int localColorTableSize;

	private int[] activeColorTable;

	private int frameLeft;
	private int frameTop;
	private int frameWidth;
	private int frameHeight;

	private int frameCount;
	private int loopCount = 1;

	private BufferedImage currentImage;
	private BufferedImage previousImage;
	private Rectangle frameRect;

	private byte[] blockBuffer = new byte[256];

	private int blockSize = 0;

	/**
	 * 1 = do nothing, 2 = restore background color, 3 = restore previous frame image
	 */
	private int pendingDisposal = 0;

	private int disposal = 0;

	private boolean hasTransparency = false;
	private int frameDelay = 0;
	private int transparentIndex;

	private int restoreColor;

	// LZW decoder working arrays
	private short[] prefixTable;
	private byte[] suffixTable;
	private byte[] pixelStack;
	private byte[] pixelBuffer;

	private ArrayList frames;

	/**
	 * One decoded frame: the full-canvas image and its delay.
	 */
	private static final class Frame {
		final BufferedImage image;
		final int delay;

		Frame(BufferedImage image, int delay) {
			this.image = image;
			this.delay = delay;
		}
	}

	GifDecoder(ImageFiles imageFiles) {

	}

	public final int getDelay(int frameNumber) {
		frameDelay = -1;
		if ((frameNumber >= 0) && (frameNumber < frameCount)) {
			frameDelay = ((Frame) frames.get(frameNumber)).delay;
		}
		return frameDelay;
	}

	public final int getFrameCount() {
		return frameCount;
	}

	public final int getLoopCount() {
		return loopCount;
	}

	public final BufferedImage getFrame(int n) {
		BufferedImage im = null;
		if ((n >= 0) && (n < frameCount)) {
			im = ((Frame) frames.get(n)).image;
		}
		return im;
	}

	public final int read(InputStream is) {

		this.status = 0;
		frameCount = 0;
		frames = new ArrayList();
		this.globalColorTable = null;
		this.localColorTable = null;

		if (is instanceof BufferedInputStream) {
			this.input = (BufferedInputStream) is;
		} else {
			this.input = new BufferedInputStream(is);
		}

		this.readHeader();
		if (!this.hasError()) {
			this.readContents();
			if (frameCount < 0) {
				this.status = 1;
			}
		}

		try {
			this.input.close();
		} catch (IOException e) {
		}

		return this.status;

	}

	private boolean hasError() {
		if (status != 0) {
			return true;
		} else {
			return false;
		}
	}

	private int readByte() {
		int curByte = 0;

		try {
			curByte = input.read();
		} catch (IOException e) {
			this.status = 1;
		}
		return curByte;
	}

	private int readBlock() {
		this.blockSize = this.readByte();
		int n = 0;
		if (this.blockSize > 0) {
			try {
				int count = 0;
				while (n < this.blockSize) {
					count = this.input.read(this.blockBuffer, n, this.blockSize - n);
					if (count == -1) {
						break;
					}
					n += count;
				}
			} catch (IOException e) {
			}

			if (n < this.blockSize) {
				this.status = 1;
			}
		}
		return n;

	}

	private int[] readColorTable(int ncolors) {

		int nbytes = 3 * ncolors;
		int[] tab = null;
		byte[] bytes = new byte[nbytes];

		int nRead = 0;
		try {
			nRead = input.read(bytes);
		} catch (IOException e) {

		}

		if (nRead < nbytes) {
			this.status = 1;
		} else {
			tab = new int[256]; // max size to avoid bounds checks
			int i = 0;
			int j = 0;
			while (i < ncolors) {
				int r = bytes[j++] & 0xff;
				int g = bytes[j++] & 0xff;
				int b = bytes[j++] & 0xff;
				tab[i++] = 0xff000000 | (r << 16) | (g << 8) | b;
			}
		}
		return tab;
	}

	/**
	 * Main file parser. Reads GIF content blocks.
	 */

	private void readContents() {

		// read GIF file content blocks

		boolean done = false;
		while (!(done || hasError())) {
			int code = this.readByte();
			switch (code) {
				case 0x2C : // image separator
					this.readImage();
					break;
				case 0x21 : // extension
					code = this.readByte();
					switch (code) {
						case 0xf9 : // graphics control extension
							this.readGraphicControlExt();
							break;
						case 0xff : // application extension
							this.readBlock();
							String app = "";
							for (int i = 0; i < 11; i++) {
								app += (char) this.blockBuffer[i];
							}
							if (app.equals("NETSCAPE2.0")) {
								this.readNetscapeExt();
							} else {
								this.skipBlock(); // don't care
							}
							break;
						default : // uninteresting extension
							this.skipBlock();
					}
					break;
				case 0x3b : // terminator
					done = true;
					break;
				case 0x00 : // bad byte, but keep going and see what happens
					break;
				default :
					this.status = 1;
			}
		}

	}

	/**
	 * Reads GIF file header information.
	 */

	private void readHeader() {

		String id = "";
		for (int i = 0; i < 6; i++) {
			id += (char) this.readByte();
		}
		if (!id.startsWith("GIF")) {
			this.status = 1;
			return;
		}

		this.readLSD();
		if (this.hasGlobalColorTable && !this.hasError()) {
			// read global color table
			this.globalColorTable = this.readColorTable(this.globalColorTableSize);
			if (!this.hasError() && (this.backgroundIndex >= 0) && (this.backgroundIndex < this.globalColorTable.length)) {
				this.backgroundColor = this.globalColorTable[this.backgroundIndex];
			}
		}

	}

	/**
	 * Reads Graphics Control Extension values
	 */

	private void readGraphicControlExt() {

		this.readByte(); // block size
		int packed = this.readByte(); // packed fields
		this.pendingDisposal = (packed & 0x1c) >> 2; // disposal method
		if (this.pendingDisposal == 0) {
			this.pendingDisposal = 1; // elect to keep old image if discretionary
		}
		this.hasTransparency = (packed & 1) != 0;
		this.frameDelay = this.readShort() * 10; // delay in milliseconds
		this.transparentIndex = this.readByte(); // transparent color index
		this.readByte(); // block terminator

	}

	/**
	 * Reads Logical Screen Descriptor
	 */

	private void readLSD() {

		// logical screen size
		this.width = this.readShort();
		this.height = this.readShort();

		// packed fields
		int packed = this.readByte();
		this.hasGlobalColorTable = (packed & 0x80) != 0; // 1 : global color table flag
		// 2-4 : color resolution
		// 5 : gct sort flag
		this.globalColorTableSize = 2 << (packed & 7); // 6-8 : gct size

		this.backgroundIndex = this.readByte(); // background color index
		this.readByte(); // pixel aspect ratio

	}

	/**
	 * Reads Netscape extension to obtain iteration count
	 */

	private void readNetscapeExt() {

		do {
			this.readBlock();
			if (this.blockBuffer[0] == 1) {
				// loop count sub-block
				int b1 = this.blockBuffer[1] & 0xff;
				int b2 = this.blockBuffer[2] & 0xff;
				this.loopCount = (b2 << 8) | b1;
			}
		} while ((this.blockSize > 0) && !this.hasError());

	}

	private int readShort() {
		// read 16-bit value, LSB first
		return this.readByte() | (this.readByte() << 8);

	}

	/**
	 * Skips variable length blocks up to and including next zero length block.
	 */

	private void skipBlock() {

		do {
			this.readBlock();
		} while ((this.blockSize > 0) && !this.hasError());

	}

	/**
	 * Reads next frame image
	 */

	private void readImage() {

		this.frameLeft = this.readShort(); // (sub)image position & size
		this.frameTop = this.readShort();
		this.frameWidth = this.readShort();
		this.frameHeight = this.readShort();
		int packed = this.readByte();
		this.hasLocalColorTable = (packed & 0x80) != 0; // 1 - local color table flag interlace
		this.interlaced = (packed & 0x40) != 0; // 2 - interlace flag
		// 3 - sort flag
		// 4-5 - reserved

		this.localColorTableSize = 2 << (packed & 7); // 6-8 - local color table size

		if ((this.frameLeft < 0) || (this.frameTop < 0) || (this.frameWidth < 0) || (this.frameHeight < 0)
				|| (((long) this.frameWidth * this.frameHeight) > Integer.MAX_VALUE) || (this.width <= 0)
				|| (this.height <= 0) || (((long) this.width * this.height) > Integer.MAX_VALUE)) {
			this.status = 1;
			return;
		}

		if (this.hasLocalColorTable) {
			this.localColorTable = this.readColorTable(this.localColorTableSize);
			this.activeColorTable = this.localColorTable;
		} else {
			this.activeColorTable = this.globalColorTable;
			if (this.backgroundIndex == this.transparentIndex) {
				this.backgroundColor = 0;
			}
		}

		int save = 0;

		if (this.activeColorTable == null) {
			this.status = 1; // no color table defined
		} else if (this.hasTransparency) {
			if ((this.transparentIndex < 0) || (this.transparentIndex >= this.activeColorTable.length)) {
				this.status = 1;
			} else {
				save = this.activeColorTable[this.transparentIndex];
				this.activeColorTable[this.transparentIndex] = 0;
			}
		}

		if (!this.hasError()) {
			this.decodeImageData(); // decode pixel data
			this.skipBlock();

			if (!this.hasError()) {
				this.frameCount++;

				// create new image to receive frame data
				this.currentImage = new BufferedImage(this.width, this.height, BufferedImage.TYPE_INT_ARGB_PRE);

				this.drawFrame();

				this.frames.add(new Frame(this.currentImage, this.frameDelay));

				if (this.hasTransparency) {
					this.activeColorTable[transparentIndex] = save;
				}

				this.disposal = this.pendingDisposal;

				this.frameRect = new Rectangle(this.frameLeft, this.frameTop, this.frameWidth, this.frameHeight);

				this.previousImage = this.currentImage;

				this.restoreColor = this.backgroundColor;

				this.localColorTable = null;
			}

		}

	}

	/**
	 * Decodes LZW image data into pixel array.
	 */

	private void decodeImageData() {

		final int NullCode = -1;

		int npix = this.frameWidth * this.frameHeight;

		if ((this.pixelBuffer == null) || (this.pixelBuffer.length < npix)) {
			this.pixelBuffer = new byte[npix]; // allocate new pixel array
		}
		if (this.prefixTable == null) {
			this.prefixTable = new short[4096];
		}
		if (this.suffixTable == null) {
			this.suffixTable = new byte[4096];
		}
		if (this.pixelStack == null) {
			this.pixelStack = new byte[4097];
		}

		// Initialize GIF data stream decoder.

		int dataSize = this.readByte();
		if ((dataSize < 0) || (dataSize > 11)) {
			this.status = 1;
			return;
		}
		int clear = 1 << dataSize;
		int endOfInformation = clear + 1;
		int available = clear + 2;
		int oldCode = NullCode;
		int codeSize = dataSize + 1;
		int codeMask = (1 << codeSize) - 1;

		for (int code = 0; code < clear; code++) {
			this.prefixTable[code] = 0; // XXX ArrayIndexOutOfBoundsException
			this.suffixTable[code] = (byte) code;
		}

		// Decode GIF pixel stream.
		int datum = 0;
		int first = 0;
		int top = 0;
		int bi = 0;
		int pi = 0;
		int bits = 0;
		int code = 0;
		int count = 0;
		int pixelCount = 0;
		while (pixelCount < npix) {
			if (top == 0) {
				if (bits < codeSize) {
					// Load bytes until there are enough bits for a code.
					if (count == 0) {
						// Read a new data block.
						count = this.readBlock();
						if (count <= 0) {
							break;
						}
						bi = 0;
					}
					datum += (this.blockBuffer[bi] & 0xff) << bits;
					bits += 8;
					bi++;
					count--;
					continue;
				}

				// Get the next code.

				code = datum & codeMask;
				datum >>= codeSize;
				bits -= codeSize;

				// Interpret the code

				if ((code > available) || (code == endOfInformation)) {
					break;
				}
				if (code == clear) {
					// Reset decoder.
					codeSize = dataSize + 1;
					codeMask = (1 << codeSize) - 1;
					available = clear + 2;
					oldCode = NullCode;
					continue;
				}
				if (oldCode == NullCode) {
					this.pixelStack[top++] = this.suffixTable[code];
					oldCode = code;
					first = code;
					continue;
				}
				int stackCode = code;
				if (code == available) {
					this.pixelStack[top++] = (byte) first;
					stackCode = oldCode;
				}
				while (stackCode > clear) {
					this.pixelStack[top++] = this.suffixTable[stackCode];
					stackCode = this.prefixTable[stackCode];
				}
				first = this.suffixTable[stackCode] & 0xff;
				// Add a new string to the string table,
				if (available >= 0x1000) {
					break;
				}
				this.pixelStack[top++] = (byte) first;
				this.prefixTable[available] = (short) oldCode;
				this.suffixTable[available] = (byte) first;
				available++;
				if (((available & codeMask) == 0) && (available < 0x1000)) {
					codeSize++;
					codeMask += available;
				}
				oldCode = code;
			}

			// Pop a pixel off the pixel stack.
			top--;
			this.pixelBuffer[pi++] = pixelStack[top];
			pixelCount++;
		}

		for (int i = pi; i < npix; i++) {
			this.pixelBuffer[i] = 0; // clear missing pixels
		}

	}

	/**
	 * Transfers pixel data to image
	 */

	private void drawFrame() {

		int[] dest = ((DataBufferInt) this.currentImage.getRaster().getDataBuffer()).getData();

		if (this.disposal > 0) {
			if (this.disposal == 3) {
				// use image before last
				int n = frameCount - 2;
				if (n > 0) {
					this.previousImage = this.getFrame(n - 1);
				} else {
					this.previousImage = null;
				}
			}
			if (this.previousImage != null) {
				// copy pixels
				int[] source = ((DataBufferInt) this.previousImage.getRaster().getDataBuffer()).getData();
				System.arraycopy(source, 0, dest, 0, this.width * this.height);
				if (this.disposal == 2) {
					// fill area with background color
					Graphics2D g = this.currentImage.createGraphics();
					Color c = null;
					if (this.hasTransparency) {
						c = new Color(0, 0, 0, 0); // assume background is transparent
					} else {
						c = new Color(this.restoreColor);
					}
					g.setColor(c);
					g.setComposite(AlphaComposite.Src); // replace area
					g.fill(this.frameRect); // fill in background
					g.dispose();
				}
			}
		}

		// copy each source line to the appropriate place in the destination
		int pass = 1;
		int inc = 8;
		int y = 0;
		for (int i = 0; i < this.frameHeight; i++) {
			int line = i;
			if (this.interlaced) { // deinterlace
				if (y >= this.frameHeight) {
					pass++;
					switch (pass) {
						case 2 :
							y = 4;
							break;
						case 3 :
							y = 2;
							inc = 4;
							break;
						case 4 :
							y = 1;
							inc = 2;
							break;
					}
				}
				line = y;
				y += inc;
			}
			line += this.frameTop; // (sub)image

			if (line < this.height) {
				int k = line * this.width;
				int dx = k + this.frameLeft; // start of line in dest
				int dlim = dx + this.frameWidth; // end of dest line
				if ((k + this.width) < dlim) {
					dlim = k + this.width; // past dest edge
				}
				int sx = i * this.frameWidth; // start of line in source
				while (dx < dlim) {
					// map color and insert in destination
					int index = ((int) this.pixelBuffer[sx++]) & 0xff;
					int c = this.activeColorTable[index];
					if (c != 0) {
						dest[dx] = c;
					}
					dx++;
				}
			}
		}

	}

}
