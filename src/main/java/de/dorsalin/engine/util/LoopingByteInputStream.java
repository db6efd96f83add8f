package de.dorsalin.engine.util;

import java.io.ByteArrayInputStream;

/**
 * A byte array stream that starts again from the beginning when it reaches the end of its data,
 * so a looped sound never sees the end of the stream. Only close ends it: after that every read
 * returns -1.
 */
public class LoopingByteInputStream extends ByteArrayInputStream {

	private boolean closed = false;

	/**
	 * Creates a looping stream over the given bytes; the array is not copied.
	 * 
	 * @param buffer The data to play in a loop
	 */
	public LoopingByteInputStream(byte[] buffer) {
		super(buffer);
		closed = false;
	}

	/**
	 * Reads one byte, wrapping to the start at the end of the data.
	 * 
	 * @return The byte read, or -1 once the stream is closed or the data is empty
	 */
	@Override
	public synchronized int read() {
		if (closed || count == 0) {
			return -1;
		}
		if (pos >= count) {
			reset();
		}
		return super.read();
	}

	/**
	 * Fills the whole requested range, wrapping to the start of the data as often as needed.
	 * 
	 * @return The number of bytes read, or -1 once the stream is closed or the data is empty
	 */
	@Override
	public synchronized int read(byte[] buffer, int offset, int length) {
		if (closed || count == 0) {
			return -1;
		}
		int totalBytesRead = 0;
		while (totalBytesRead < length) {
			int numBytesRead = super.read(buffer, offset + totalBytesRead, length - totalBytesRead);
			if (numBytesRead > 0) {
				totalBytesRead += numBytesRead;
			} else {
				// end of data: go back to the mark, which is the start unless mark was called
				reset();
			}
		}
		return totalBytesRead;
	}

	/**
	 * Marks the stream as closed, so later reads return -1 and a playing loop ends.
	 */
	@Override
	public void close() {
		closed = true;
	}
}
