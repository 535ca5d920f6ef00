package com.torlatro.commons.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

import org.apache.commons.io.IOUtils;

/**
 * An input stream that detects the Unicode byte order mark (BOM) at the start of the
 * stream it wraps. The mark is read as data unless {@link #skipBOM()} is called first.
 */
public class UnicodeBOMInputStream extends InputStream {

	public enum BOM {
		NONE(),
		/**
		 * The first match wins, so UTF-32 LE is tried before UTF-16 LE, which shares its FF FE
		 * start. A UTF-16 LE stream starting with U+0000 is therefore reported as UTF_32_LE.
		 */
		UTF_32_LE(0xFF, 0xFE, 0x00, 0x00),
		UTF_32_BE(0x00, 0x00, 0xFE, 0xFF),
		UTF_8(0xEF, 0xBB, 0xBF),
		UTF_16_LE(0xFF, 0xFE),
		UTF_16_BE(0xFE, 0xFF);

		private final byte[] bytes;

		BOM(int... bytes) {
			this.bytes = new byte[bytes.length];
			for (int i = 0; i < bytes.length; i++) {
				this.bytes[i] = (byte) bytes[i];
			}
		}

		private boolean isStartOf(byte[] data, int length) {
			if (bytes.length > length) {
				return false;
			}
			for (int i = 0; i < bytes.length; i++) {
				if (bytes[i] != data[i]) {
					return false;
				}
			}
			return true;
		}
	}

	private final PushbackInputStream in;
	private final BOM bom;
	private boolean skipped = false;

	public UnicodeBOMInputStream(InputStream inputStream) throws IOException {
		// The pushback size of 4 equals the longest mark, so every byte read below can be unread.
		this.in = new PushbackInputStream(inputStream, 4);
		byte[] start = new byte[4];
		// This reads fewer than 4 bytes on a short stream, and 0 on an empty one, which gives
		// NONE.
		int length = IOUtils.read(in, start);
		BOM detected = BOM.NONE;
		for (BOM candidate : BOM.values()) {
			if (candidate != BOM.NONE && candidate.isStartOf(start, length)) {
				detected = candidate;
				break;
			}
		}
		this.bom = detected;
		in.unread(start, 0, length);
	}

	public BOM getBOM() {
		return bom;
	}

	/**
	 * Skips the BOM, so that the next read returns the first character.
	 */
	public UnicodeBOMInputStream skipBOM() throws IOException {
		if (!skipped) {
			// This skips the mark's length from the current position, so calling it after reading
			// skips data. NONE skips nothing.
			IOUtils.skipFully(in, bom.bytes.length);
			skipped = true;
		}
		return this;
	}

	@Override
	public int read() throws IOException {
		return in.read();
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		return in.read(b, off, len);
	}

	@Override
	public int available() throws IOException {
		return in.available();
	}

	@Override
	public void close() throws IOException {
		in.close();
	}
}
