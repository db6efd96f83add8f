package de.dorsalin.engine.util;

import java.io.InputStream;

/**
 * A stream over a byte array that goes on at the first byte after the last one, so a looped
 * sound never reaches its end. Only close ends it: after that every read returns -1.
 */
public class LoopingByteInputStream extends InputStream {

	/**
	 * This is the caller's array, so later changes to it show in later reads.
	 */
	private byte[] data = null;

	// index of the next byte to read
	private int next = 0;

	private boolean closed = false;

	/**
	 * @param buffer The data to read in a loop; it is not copied
	 */
	public LoopingByteInputStream(byte[] buffer) {
		data = buffer;
	}

	@Override
	public synchronized int read() {
		if (closed) {
			return -1;
		}
		// The mask gives 0..255, as InputStream requires, instead of a negative byte.
		int value = data[next] & 0xff;
		// Wraps to 0 after the last byte; an empty array throws on the first read.
		next = (next + 1) % data.length;
		return value;
	}

	/**
	 * Fills the whole range, starting over at the first byte as often as needed.
	 */
	@Override
	public synchronized int read(byte[] buffer, int offset, int length) {
		if (closed) {
			return -1;
		}
		for (int i = 0; i < length; i++) {
			buffer[offset + i] = data[next];
			next = (next + 1) % data.length;
		}
		// Always the full length: there is no end of stream before close.
		return length;
	}

	/**
	 * Ends the loop: later reads return -1.
	 */
	@Override
	public void close() {
		closed = true;
	}
}
