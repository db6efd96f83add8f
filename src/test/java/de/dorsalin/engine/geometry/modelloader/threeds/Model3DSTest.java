/*
 * Builds a small 3DS file in memory and checks that Model3DS loads its two faces scaled by 2,
 * turned from z-up to y-up and centred. chunk, le and string make the little-endian chunk, number
 * and name bytes, and quadFile nests them. The test writes the result to a temporary file, which
 * load then reads with the GL context current.
 */
package de.dorsalin.engine.geometry.modelloader.threeds;

import static org.junit.Assert.assertEquals;

import de.dorsalin.GLTestContext;
import de.dorsalin.engine.enums.BoundingVolume;
import de.dorsalin.engine.geometry.Point3D;
import de.dorsalin.engine.geometry.Triangle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Model3DSTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A chunk: id, length (header included), then the data and sub chunks. */
	private static byte[] chunk(int id, byte[]... parts) {
		// 6 covers the 2-byte id and the 4-byte length, so a chunk around one 8-byte part records
		// 14.
		int length = 6;
		for (byte[] p : parts)
			length += p.length;
		ByteBuffer b = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
		// The cast keeps the low 16 bits, so ids above 0x7FFF, such as 0xAFFF, are still written
		// as their two bytes.
		b.putShort((short) id).putInt(length);
		for (byte[] p : parts)
			b.put(p);
		return b.array();
	}

	private static byte[] le(Number... values) {
		ByteBuffer b = ByteBuffer.allocate(values.length * 4).order(ByteOrder.LITTLE_ENDIAN);
		for (Number v : values) {
			// The boxed type picks the width: Float and Integer take 4 bytes, Short takes 2, and
			// any other Number fails the Integer cast.
			if (v instanceof Float)
				b.putFloat((Float) v);
			else if (v instanceof Short)
				b.putShort((Short) v);
			else
				b.putInt((Integer) v);
		}
		// Keeps only the bytes written: a short and twelve floats fill 50 of the 52 allocated.
		return Arrays.copyOf(b.array(), b.position());
	}

	private static byte[] string(String s) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(s.getBytes("ISO-8859-1"));
		out.write(0);
		return out.toByteArray();
	}

	/** One object, a quad of two faces with a material, after a version chunk the loader skips. */
	private byte[] quadFile() throws Exception {
		byte[] verts = chunk(0x4110, le((short) 4, -1f, -1f, 0f, 1f, -1f, 0f, 1f, 1f, 2f, -1f, 1f, 2f));
		byte[] faceMat = chunk(0x4130, string("mat"), le((short) 2, (short) 0, (short) 1));
		// Faces (0, 1, 2) and (0, 2, 3), each followed by a fourth short, 7; the material chunk
		// sits inside the face chunk.
		byte[] faces = chunk(0x4120, le((short) 2, (short) 0, (short) 1, (short) 2, (short) 7,
				(short) 0, (short) 2, (short) 3, (short) 7), faceMat);
		byte[] material = chunk(0xAFFF, chunk(0xA000, string("mat")));
		byte[] object = chunk(0x4000, string("quad"), chunk(0x4100, verts, faces));
		return chunk(0x4D4D, chunk(0x0002, le(3)), chunk(0x3D3D, material, object));
	}

	private static void assertPoint(float x, float y, float z, Point3D p) {
		assertEquals(x, p.x, 1e-4f);
		assertEquals(y, p.y, 1e-4f);
		assertEquals(z, p.z, 1e-4f);
	}

	@Test
	public void loadsScaledFacesTurnedToYUp() throws Exception {
		GLTestContext.makeCurrent();
		File file = tmp.newFile("quad.3ds");
		Files.write(file.toPath(), quadFile());

		Model3DS model = new Model3DS(false, BoundingVolume.BOX);
		model.load(file.getPath(), 2f);

		List<Triangle> faces = model.getFaces();
		assertEquals(2, faces.size());
		// (x, y, z) * 2 becomes (x, z, -y) * 2, then centred: y from 0..4 to -2..2
		assertPoint(-2, -2, 2, faces.get(0).getVertex1());
		assertPoint(2, -2, 2, faces.get(0).getVertex2());
		// (1, 1, 2) becomes (1, 2, -1), doubled to (2, 4, -2), then y less 2 gives (2, 2, -2).
		assertPoint(2, 2, -2, faces.get(0).getVertex3());
		assertPoint(-2, 2, -2, faces.get(1).getVertex3());
	}
}
