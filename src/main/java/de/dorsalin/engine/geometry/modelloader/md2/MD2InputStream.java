package de.dorsalin.engine.geometry.modelloader.md2;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * The MD2InputStream class represents a simple InputStream
 * used for reading out data from a specific MD2 model on disk.
 */
public class MD2InputStream extends InputStream {

	/**
	 * The underlying InputStream used for reading out the file, has to be passed into the
	 * constructor of this class.
	 */
	private InputStream input = null;
	
	/**
	 * The current number of bytes read, used for jumping to the different
	 * animation data offsets in a MD2 model file.
	 */
	private int byteCount = 0;
	
	/**
	 * Creates a new MD2InputStream from a given inputstream, provides utility
	 * reading methods for stuff like floats, strings, bytes and ints.
	 * 
	 * @param input The underlying InputStream to read from.
	 */
	public MD2InputStream(InputStream input) {
		this.input = input;
	}

	/**
	 * Reads a byte from the stream.
	 * 
	 * @see java.io.InputStream#read()
	 */
	@Override
	public int read() throws IOException {
		// Bytes read here, and by readString, are not added to byteCount; only readBytes and skip
		// count them.
		return input.read();
	}
	
	/**
	 * Reads a number of bytes from the stream.
	 * 
	 * @param numBytes The number of bytes to read.
	 * @return A byte array containing the requested bytes.
	 * @throws IOException If reading from file fails or the stream ends first.
	 */
	public byte[] readBytes(int numBytes) throws IOException {
        // A negative numBytes makes the array creation throw NegativeArraySizeException.
        byte[] bytes = new byte[numBytes];
        // a single read may return fewer bytes, so this reads on until all have come
        if (input.readNBytes(bytes, 0, numBytes) < numBytes)
        	throw new EOFException("End of stream after " + byteCount + " bytes");
        byteCount += numBytes;
        return bytes;
	}
	
	/**
	 * Reads an integer from the stream (4 bytes one integer).
	 * 
	 * @return The integer read from the stream.
	 */
	public int readInt() throws IOException {
		byte nums[] = readBytes(4);
		// The ints are stored little-endian: bytes 01 00 00 00 give 1, and 00 01 00 00 give 256.
		return (nums[0] & 0xff) | ((nums[1] & 0xff) << 8) | ((nums[2] & 0xff) << 16) | ((nums[3] & 0xff) << 24);
	}

	/**
	 * Reads a float from the stream. Floating point numbers in
	 * MD2 files are saved in the same way as integers, so we will
	 * read out the int and afterwards use the internal "bit sequence
	 * to float" method.
	 * 
	 * @return The float read from the stream.
	 */
	public float readFloat() throws IOException {
		// The bits are reinterpreted, not converted, so the four bytes of 1.0f read back as
		// exactly 1.0f.
		return Float.intBitsToFloat(readInt());
	}

	/**
	 * Reads a String of the given length from the stream.
	 * 
	 * @return A String from the stream.
	 */
	public String readString(int length) throws IOException {
		// Bytes are decoded with the platform default charset.
		return new String(readBytes(length));
	}

	/**
	 * Reads a genral String from the stream, NULL-terminated!
	 * 
	 * @return A String from the stream that is terminated with a NULL-Byte!
	 */
	public String readString() throws IOException {
		String string = "";
		while (true) {
			int value = input.read();
			// stop at the terminating NULL-byte or at the end of the stream
			if (value == -1 || value == '\0')
				break;
			char symbol = (char) value;
			// Each byte becomes one char from 0 to 255, with no charset decoding.
			string += symbol;
		}
		return string;
	}

	/**
	 * Reads a specific short value from the stream.
	 * 
	 * @return The short value.
	 */
	public short readShort() throws IOException {
        byte[] bytes = readBytes(2);
        // The low byte is masked and the high byte keeps its sign, so FF FF gives -1 and 00 80
        // gives -32768.
        return (short) ((bytes[0] & 0xff) | ((bytes[1]) << 8));        
	}
	
	/**
	 * Skips a number of bytes in the stream.
	 * 
	 * @param numBytes The number of bytes to skip.
	 * @throws IOException If skipping of the bytes fails or the stream ends first.
	 */
	public void skip(int numBytes) throws IOException {
		// skipNBytes throws EOFException if the stream ends before numBytes have been skipped.
		input.skipNBytes(numBytes);
		byteCount += numBytes;
	}

	/**
	 * Returns the number of currently read bytes.
	 * 
	 * @return The number of read bytes.
	 */
	public int getByteCount() {
		return byteCount;
	}
}
