/*
 * Builds one room holding every kind of content the editor writes: lights, a camera perspective,
 * both hotspot shapes, both trigger shapes, a sky box, a textured ground with a search grid, a 3DS
 * prop, an MD2 item and an MS3D character. RoomIO exports it, imports it into an empty room and
 * exports it again; the two files must match, which shows that nothing written is lost on reading.
 * ScriptFileExporter must write an empty hook for each scripted event. Other tests also cover
 * relative texture paths under a base folder, optional parts, unwritable targets, missing files
 * and bad numbers. The editor GUI tests reuse gl, field and menu from here.
 */
package de.dorsalin.editor.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.dorsalin.GLTestContext;
import de.dorsalin.adventure.entity.character.NonPlayerCharacter;
import de.dorsalin.adventure.entity.hotspot.CubicalHotpot;
import de.dorsalin.adventure.entity.hotspot.SphericalHotspot;
import de.dorsalin.adventure.entity.item.Item;
import de.dorsalin.adventure.entity.prop.Prop;
import de.dorsalin.adventure.script.trigger.CircleTriggerArea;
import de.dorsalin.adventure.script.trigger.RectTriggerArea;
import de.dorsalin.adventure.structure.Room;
import de.dorsalin.editor.WorldEditor;
import de.dorsalin.editor.gui.EditorMenu;
import de.dorsalin.engine.camera.Camera;
import de.dorsalin.engine.camera.CameraPerspective;
import de.dorsalin.engine.camera.CameraViewPort;
import de.dorsalin.engine.effect.light.ogllight.DirectionalLight;
import de.dorsalin.engine.effect.light.ogllight.PositionalLight;
import de.dorsalin.engine.effect.light.ogllight.SpotLight;
import de.dorsalin.engine.effect.particle.custom.Smoke;
import de.dorsalin.engine.effect.water.WaterLayer;
import de.dorsalin.engine.enums.BoundingVolume;
import de.dorsalin.engine.geometry.GroundPlane;
import de.dorsalin.engine.geometry.Point3D;
import de.dorsalin.engine.geometry.SkyBox;
import de.dorsalin.engine.geometry.modelloader.md2.ModelMD2;
import de.dorsalin.engine.geometry.modelloader.ms3d.ModelMS3DAscii;
import de.dorsalin.engine.geometry.modelloader.threeds.Model3DS;
import de.dorsalin.engine.input.InputManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Saving, loading and script export of rooms, and the room file rules the editor's load rests on. */
public class RoomIOTest {

	/**
	 * Each test gets its own folder, which JUnit deletes afterwards, so the files written here
	 * never collide.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The side panel; its lists are static and report to the first one made. */
	public static EditorMenu menu = null;

	/**
	 * Runs once before this class and is also called directly by the GUI tests, so it must work
	 * when it runs again.
	 */
	@BeforeClass
	public static void gl() {
		GLTestContext.makeCurrent();
		// The camera singleton gets a fixed perspective and a 640 x 480 viewport, which the editor
		// and the room code draw against.
		Camera.getInstance().init(new CameraPerspective(0, 10, 50, 0, 0, 0.1f, 2000f), new CameraViewPort(0, 0, 640, 480));
		// Only the first call creates the menu, because its static lists report to the first menu
		// made.
		menu = menu == null ? new EditorMenu() : menu;
	}

	@Test
	public void exportThenImportGivesTheSameRoom() throws IOException {
		File dir = tmp.getRoot();
		String a = new File(dir, "a.room").getPath(), b = new File(dir, "b.room").getPath();
		// Export to a, import into an empty room, export that to b: equal texts show the round
		// trip keeps everything the exporter writes.
		new RoomIO(room(dir), true).exportRoom(a);
		Room loaded = new Room((InputManager) null);
		new RoomIO(loaded, true).importRoom(a);
		new RoomIO(loaded, true).exportRoom(b);
		assertEquals(read(a), read(b));
		// The disabled rectangular trigger "tr" must be written with enabled="false".
		assertTrue(read(a).contains("<trigger enabled=\"false\" scriptid=\"tr\""));

		// With the base folder set to dir, the texture t.png in dir is written as the relative
		// path ./t.png; the folder is reset afterwards so later tests see none.
		WorldEditor.setBaseFolder(dir.getPath());
		new RoomIO(loaded, true).exportRoom(b);
		WorldEditor.setBaseFolder(null);
		assertTrue(read(b).contains(">./t.png</texture>"));
	}

	@Test
	public void scriptFileHasAHookPerEntity() throws IOException {
		String file = new File(tmp.getRoot(), "r.bsh").getPath();
		new ScriptFileExporter(room(tmp.getRoot())).exportToFile(file);
		// Each hook name is a script id followed by an event: room r, hotspots hs and hb, item i,
		// character n, and triggers tc and tr.
		for (String hook : new String[] { "rOnEnter", "rOnExit", "hsOnLookAt", "hsOnUse", "hbOnUse", "iOnLookAt",
				"iOnPickUp", "nOnLookAt", "nOnTalkTo", "nOnUse", "tcOnEnter", "trOnExit" }) {
			// Each hook must appear as an empty body on its own lines; the hook name is the
			// assertion message, so a failure names the missing hook.
			assertTrue(hook, read(file).contains("\n" + hook + "()\n{\n\n}\n"));
		}
	}

	/** Non-ASCII text, and the parts a room may lack, load again once saved. */
	@Test
	public void aRoomWithOptionalPartsLeftOutLoadsAgain() throws IOException {
		File dir = tmp.getRoot();
		String file = new File(dir, "o.room").getPath();
		Room room = new Room((InputManager) null);
		// A script id with a non-ASCII letter must come back unchanged after the save and the
		// load.
		room.setScriptId("K\u00fcche");
		room.addParticleEffect(new Smoke(0, 1, 0, 0.5f, 10, 1000, 100));
		// The water layer has no textures and the ground has no search grid; both must still load
		// as null rather than fail.
		room.addProp(prop(new WaterLayer(new Point3D(0, 0, 0), null, null, 4, 4, 0, 0), "w"));
		room.addProp(prop(new GroundPlane(16, 2f), "g"));
		room.update(0);
		WorldEditor.setBaseFolder(dir.getPath());
		// try/finally resets the base folder even if the export throws, so no later test inherits
		// it.
		try {
			new RoomIO(room, false).exportRoom(file);
		} finally {
			WorldEditor.setBaseFolder(null);
		}
		Room loaded = new Room((InputManager) null);
		new RoomIO(loaded, false).importRoom(file);
		assertEquals("K\u00fcche", loaded.getScriptId());
		assertEquals(1, loaded.getParticleEffects().size());
		assertEquals(null, ((WaterLayer) loaded.getMeshes().getMeshByName("w")).getTex1Path());
		assertEquals(null, loaded.getGround().getSearchGrid());
	}

	/** A room that cannot be written is not saved in silence. */
	@Test(expected = RuntimeException.class)
	public void aRoomThatCannotBeWrittenThrows() {
		// The folder "none" does not exist, so the write fails, and the export must surface this
		// as a RuntimeException.
		new RoomIO(new Room((InputManager) null), true).exportRoom(new File(tmp.getRoot(), "none/a.room").getPath());
	}

	/** The script skeleton's file is closed once written. */
	@Test
	public void scriptFileIsClosedAfterTheExport() throws IOException {
		File file = new File(tmp.getRoot(), "c.bsh");
		new ScriptFileExporter(room(tmp.getRoot())).exportToFile(file.getPath());
		// On Linux, /proc/self/fd lists this process's open descriptors as links; resolving each
		// with getCanonicalPath and finding no match shows the .bsh file was closed.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			assertFalse(file.getCanonicalPath().equals(fd.getCanonicalPath()));
		}
	}

	@Test(expected = NumberFormatException.class)
	public void aMissingFileIsSkippedAndABadNumberThrows() throws IOException {
		Room room = new Room((InputManager) null);
		// A file that does not exist is skipped without an exception and leaves the room's script
		// id null.
		new RoomIO(room, false).importRoom(new File(tmp.getRoot(), "none.room").getPath());
		assertEquals(null, room.getScriptId());
		File bad = tmp.newFile("bad.room");
		// The perspective id "x" is not a number, so the import throws the NumberFormatException
		// the test expects.
		Files.write(bad.toPath(), "<room><camera><perspective id=\"x\"/></camera></room>".getBytes());
		new RoomIO(room, false).importRoom(bad.getPath());
	}

	/** A private field of an editor window or dialog, such as a list or button the user works with. */
	public static Object field(Class<?> type, Object owner, String name) throws Exception {
		// getDeclaredField finds only fields declared by type itself, not inherited ones; owner is
		// null for static fields such as the menu's lists.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** A room with each kind of content the editor authors; its files are written to dir. */
	public static Room room(File dir) throws IOException {
		// A 2 x 2 PNG in dir serves as the texture of both the sky box and the ground.
		BufferedImage img = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
		String png = new File(dir, "t.png").getPath();
		ImageIO.write(img, "png", new File(png));
		Room room = new Room((InputManager) null);
		room.setScriptId("r");
		room.setScriptFile(new File(dir, "r.bsh").getPath());
		DirectionalLight dl = new DirectionalLight(0);
		dl.setDirection(0, 1, 0);
		PositionalLight pl = new PositionalLight(1);
		pl.setPosition(1, 2, 3);
		SpotLight sl = new SpotLight(2);
		sl.setRotX(-30);
		sl.setCutOff(20);
		room.addLight(dl);
		room.addLight(pl);
		room.addLight(sl);
		room.setShadowReferenceLight(pl);
		// The perspective is stored under id 3.
		room.addCameraPerspective(new CameraPerspective(1, 2, 3, 10, 20, 0.1f, 100f), 3);
		SphericalHotspot hs = new SphericalHotspot(new Point3D(1, 0, 1), 2f, true);
		hs.setScriptId("hs");
		hs.setScreenName("Orb");
		CubicalHotpot hb = new CubicalHotpot(new Point3D(2, 0, 2), 1f, 2f, 3f, false);
		hb.setScriptId("hb");
		hb.setScreenName("Crate");
		room.addHotspot(hs);
		room.addHotspot(hb);
		RectTriggerArea tr = new RectTriggerArea("tr", 4, 5, 6, 7);
		// This trigger is disabled so that the exported file has the enabled="false" attribute the
		// round-trip test checks.
		tr.setEnabled(false);
		room.addTrigger(new CircleTriggerArea("tc", 1, 2, 3));
		room.addTrigger(tr);
		SkyBox sky = new SkyBox(5, 5, 5);
		sky.setTextureTop(png);
		sky.setName("sky box");
		sky.init();
		room.addProp(new Prop(sky));
		GroundPlane ground = new GroundPlane(16, 2f);
		ground.setName("g");
		ground.setTexUnit0(png, true, false, true);
		// The ground gets a search grid of 4, and one node is made walkable so the grid carries a
		// set flag through the round trip.
		ground.initSearchGrid(4);
		ground.getSearchGrid().getGridNode(5).setWalkable(true);
		room.addProp(prop(ground, "g"));
		Model3DS box = new Model3DS(false, BoundingVolume.BOX);
		// Each model is loaded from bytes written into dir, so its file path points inside the
		// temporary folder.
		box.load(write(dir, "p.3ds", model3ds()), 1f);
		room.addProp(prop(box, "p"));
		ModelMD2 md2 = new ModelMD2(true, BoundingVolume.SPHERE);
		md2.load(write(dir, "i.md2", modelMd2()), 1f);
		md2.setName("i");
		Item item = new Item(md2);
		item.setScriptId("i");
		item.setScreenName("Item");
		room.addItem(item);
		ModelMS3DAscii ms3d = new ModelMS3DAscii(BoundingVolume.BOX);
		// A minimal MS3D model in text form, written as a .txt file and loaded like the other
		// models.
		ms3d.load(write(dir, "n.txt", ("Frames: 1\nMeshes: 1\n\"m\" 0 -1\n3\n0 0 0 0 0 0 -1\n0 1 0 0 0 0 -1\n"
				+ "0 0 1 1 0 0 -1\n1\n0 0 1\n1\n0 0 1 2 0 0 0 1\nMaterials: 0\nBones: 0\n").getBytes()), 1f);
		ms3d.setName("n");
		ms3d.setPosition(0, 20, -40);
		NonPlayerCharacter npc = new NonPlayerCharacter(ms3d);
		npc.setScriptId("n");
		npc.setScreenName("Npc");
		room.addCharacter(npc);
		// The room is updated before it is returned, as the other tests do before its lists are
		// read.
		room.update(0);
		return room;
	}

	/**
	 * The mesh name and the prop's script id are set to the same id, so a prop can be found by
	 * getMeshByName and its script hooks use that id.
	 */
	private static Prop prop(de.dorsalin.engine.geometry.AbstractMesh mesh, String id) {
		mesh.setName(id);
		Prop prop = new Prop(mesh);
		prop.setScriptId(id);
		return prop;
	}

	/** A .3ds file holding one triangle: main, editor, object, mesh, vertex and face chunks. */
	private static byte[] model3ds() {
		// Vertex data is a 2-byte count of 3 followed by nine 4-byte floats (36 bytes) for the
		// points (0,0,0), (1,0,0) and (0,1,0).
		ByteBuffer verts = le(2 + 36).putShort((short) 3);
		for (float f : new float[] { 0, 0, 0, 1, 0, 0, 0, 1, 0 }) {
			verts.putFloat(f);
		}
		// Face data is 10 bytes: a count of 1, the indices 0, 1 and 2, and two bytes that allocate
		// leaves at zero.
		byte[] faces = le(10).putShort((short) 1).putShort((short) 0).putShort((short) 1).putShort((short) 2).array();
		byte[] mesh = chunk(0x4100, chunk(0x4110, verts.array()), chunk(0x4120, faces));
		// The object chunk puts the name "t", ending in a zero byte, before its mesh chunk; the
		// chunks nest in the order the comment above lists.
		return chunk(0x4D4D, chunk(0x3D3D, chunk(0x4000, new byte[] { 't', 0 }, mesh)));
	}

	/** An .md2 file holding one triangle in one frame and no skin. */
	private static byte[] modelMd2() {
		// The buffer is 144 bytes: 4 for "IDP2", 64 for sixteen ints, 24 for twelve shorts, 24 for
		// six floats and 28 for the last byte run.
		ByteBuffer md2 = le(144).put("IDP2".getBytes());
		for (int i : new int[] { 8, 8, 8, 52, 0, 3, 3, 1, 0, 1, 68, 68, 80, 92, 144, 144 }) {
			md2.putInt(i);
		}
		for (int i : new int[] { 0, 0, 8, 0, 0, 8, 0, 1, 2, 0, 1, 2 }) {
			md2.putShort((short) i);
		}
		for (float f : new float[] { 1, 1, 1, 0, 0, 0 }) {
			md2.putFloat(f);
		}
		return md2.put(new byte[] { 'f', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4, 0, 0, 0, 0, 4, 0, 0 })
				.array();
	}

	/**
	 * A chunk is a 2-byte id, then a 4-byte length that counts its 6 header bytes plus all its
	 * parts, then the parts in order; the 10-byte face data becomes a 16-byte chunk.
	 */
	private static byte[] chunk(int id, byte[]... parts) {
		int length = 6;
		for (byte[] p : parts) {
			length += p.length;
		}
		ByteBuffer chunk = le(length).putShort((short) id).putInt(length);
		for (byte[] p : parts) {
			chunk.put(p);
		}
		return chunk.array();
	}

	/**
	 * All model bytes are built little-endian.
	 */
	private static ByteBuffer le(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	static String write(File dir, String name, byte[] data) throws IOException {
		File file = new File(dir, name);
		Files.write(file.toPath(), data);
		return file.getPath();
	}

	static String read(String file) throws IOException {
		// ISO-8859-1 maps each byte to exactly one char, so two files compare byte for byte as
		// strings, whatever encoding the exporter used.
		return new String(Files.readAllBytes(new File(file).toPath()), "ISO-8859-1");
	}
}
