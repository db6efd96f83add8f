package de.dorsalin.engine.geometry.modelloader.md2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.dorsalin.GLTestContext;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ModelMD2Test {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A stream that hands out at most one byte per read and skips at most one per call. */
	private static MD2InputStream trickle(byte[] data) {
		return new MD2InputStream(new FilterInputStream(new ByteArrayInputStream(data)) {
			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				// One byte per read forces the stream to read again until a value is complete.
				return super.read(b, off, Math.min(len, 1));
			}

			@Override
			public long skip(long n) throws IOException {
				// Likewise skip(2) gets only one byte per call and must keep going.
				return super.skip(Math.min(n, 1));
			}
		});
	}

	@Test
	public void shortReadsAndSkipsAreCompletedAndTheEndIsReported() throws Exception {
		ByteBuffer data = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
		// 517 is 0x0205, so both of its bytes count; read in the wrong order it would be 1282.
		data.putInt(0x01020304).putShort((short) 0).putShort((short) 517);
		MD2InputStream in = trickle(data.array());

		assertEquals(0x01020304, in.readInt());
		in.skip(2);
		assertEquals(517, in.readShort());
		// Skipped bytes count too: 4 + 2 + 2.
		assertEquals(8, in.getByteCount());
		try {
			// No bytes are left, so this must end in EOFException rather than a partial value.
			in.readInt();
			fail("read past the end");
		} catch (EOFException e) {
			// expected
		}
	}

	/** One triangle in one frame whose first vertex names normal 200 of the 162 there are. */
	@Test
	public void aFrameWithAnIndexOutOfRangeFailsTheLoad() throws Exception {
		GLTestContext.makeCurrent();
		// 144 bytes: a 68-byte header, three uvs of 4 bytes, one 12-byte triangle and one 52-byte
		// frame.
		ByteBuffer b = ByteBuffer.allocate(144).order(ByteOrder.LITTLE_ENDIAN);
		b.put("IDP2".getBytes("ISO-8859-1"));
		// version, skin size, frame size, skins, vertices, uvs, triangles, gl commands, frames
		for (int v : new int[] { 8, 2, 2, 52, 0, 3, 3, 1, 0, 1 })
			b.putInt(v);
		// offsets: skins, uvs, triangles, frames, gl commands, end
		for (int v : new int[] { 68, 68, 80, 92, 144, 144 })
			b.putInt(v);
		// Three uvs as pairs of shorts, then the triangle: vertex indices 0, 1, 2 and uv indices
		// 0, 1, 2.
		for (short v : new short[] { 0, 0, 2, 0, 0, 2, 0, 1, 2, 0, 1, 2 })
			b.putShort(v);
		// Scale 1 and translate 0, so each vertex byte is its coordinate.
		for (float v : new float[] { 1, 1, 1, 0, 0, 0 })
			b.putFloat(v);
		// The frame's 52 bytes are 12 of scale, 12 of translate, 16 of name and 12 of vertices.
		b.put("frame".getBytes("ISO-8859-1"));
		// The name field is 16 bytes, and "frame" uses 5 of them.
		b.position(b.position() + 11);
		// Four bytes per vertex: x, y, z and a normal index; only the first vertex gives 200.
		b.put(new byte[] { 0, 0, 0, (byte) 200, 1, 0, 0, 0, 0, 0, 1, 0 });
		File file = tmp.newFile("bad.md2");
		Files.write(file.toPath(), b.array());

		try {
			new ModelMD2(false).load(file.getPath(), 1f);
			fail("loaded a broken model");
		} catch (RuntimeException e) {
			// The IOException must come through as the cause, so a load that fails for another
			// reason does not pass.
			assertTrue(e.toString(), e.getCause() instanceof IOException);
		}
	}
}
