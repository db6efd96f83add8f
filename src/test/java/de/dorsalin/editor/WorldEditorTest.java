/*
 * Drives the level editor's WorldEditor directly, without showing it, against the GL context set
 * up by RoomIOTest.gl(). The first test exports a room with RoomIO, loads it twice through the
 * private loadScene after markLoadScene, and counts what the static WorldEditor.room holds after
 * the next update. The second puts a GLCanvas into the game's private canvas field, clicks the add
 * buttons of the mesh, light and ground plane dialogs, and checks after one update that the room
 * and the EditorMenu lists show the new objects. Private members are reached by reflection.
 */
package de.dorsalin.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLContext;
import de.dorsalin.adventure.entity.prop.Prop;
import de.dorsalin.adventure.structure.EntryPoint;
import de.dorsalin.adventure.structure.Room;
import de.dorsalin.editor.gui.EditorMenu;
import de.dorsalin.editor.gui.dialog.DialogAddGroundPlane;
import de.dorsalin.editor.gui.dialog.DialogAddLight;
import de.dorsalin.editor.gui.dialog.DialogAddMesh;
import de.dorsalin.editor.io.RoomIO;
import de.dorsalin.editor.io.RoomIOTest;
import de.dorsalin.engine.effect.light.ogllight.PositionalLight;
import de.dorsalin.engine.effect.particle.custom.Smoke;
import de.dorsalin.engine.game.AbstractBaseGame;
import de.dorsalin.engine.geometry.Point3D;
import de.dorsalin.engine.input.InputManager;

import java.awt.Frame;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.media.opengl.GLCanvas;
import javax.media.opengl.GLCapabilities;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WorldEditorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A room loaded twice is there once, with its hotspot list, lit GL light slots, entry
	 * point and particle effect.
	 */
	@Test
	public void loadingARoomTwiceLeavesNoDuplicates() throws Exception {
		RoomIOTest.gl();
		String file = new File(tmp.getRoot(), "a.room").getPath();
		// The counts asserted below come from this base room plus the entry point and smoke effect
		// added here.
		Room room = RoomIOTest.room(tmp.getRoot());
		room.addEntryPoint(new EntryPoint("e", new Point3D(1, 0, 2), new Point3D(0, 90, 0)));
		room.addParticleEffect(new Smoke(0, 1, 0, 0.5f, 10, 1000, 100));
		room.getParticleEffects().get(0).setTexture(new File(tmp.getRoot(), "t.png").getPath());
		room.update(0);
		new RoomIO(room, false).exportRoom(file);
		WorldEditor editor = new WorldEditor("test");
		// loadScene works on the static WorldEditor.room, so it is given a fresh empty room first.
		WorldEditor.room = new Room((InputManager) null);
		Method loadScene = WorldEditor.class.getDeclaredMethod("loadScene");
		loadScene.setAccessible(true);
		// Two rounds of markLoadScene then loadScene; the counts below are those of one load, so
		// the second load must replace what the first one added.
		for (int i = 0; i < 2; i++) {
			WorldEditor.markLoadScene(file);
			loadScene.invoke(editor);
		}
		WorldEditor.room.update(0);
		assertEquals(2, WorldEditor.room.getHotspots().size());
		assertEquals(3, WorldEditor.room.getLights().size());
		assertEquals(5, WorldEditor.room.getMeshes().getMeshes().size());
		assertEquals(1, WorldEditor.room.getEntryPoints().size());
		assertEquals(1, WorldEditor.room.getParticleEffects().size());
		assertTrue(GLContext.getCurrentGL().glIsEnabled(GL2.GL_LIGHT0));
		assertEquals(2, list("listHotspots").getSize());
	}

	/** A mesh, a light and a ground plane from the dialogs reach the next update. */
	@Test
	public void dialogsAddAMeshALightAndAGroundOnTheNextUpdate() throws Exception {
		RoomIOTest.gl();
		WorldEditor editor = new WorldEditor("test");
		Field canvas = AbstractBaseGame.class.getDeclaredField("canvas");
		canvas.setAccessible(true);
		// initResources runs on an editor that was never started, so the canvas it needs is put
		// into AbstractBaseGame's private field by hand.
		canvas.set(editor, new GLCanvas(new GLCapabilities()));
		editor.initResources(null, null, 640, 480);
		// EditorMenu's lists are static and shared across tests, so they are cleared to make index
		// 0 the first item added here.
		EditorMenu.clearMeshList();
		EditorMenu.clearLightList();
		DialogAddMesh mesh = new DialogAddMesh((Frame) null, new File("game/models/ms3d/borg_cube/borg_cube.txt"));
		((JTextField) field(mesh, "txtInternalId")).setText("cube");
		((JButton) field(mesh, "btnAddMesh")).doClick();
		((JButton) field(new DialogAddLight((Frame) null), "btnAddLight")).doClick();
		((JButton) field(new DialogAddGroundPlane((Frame) null), "btnAddMesh")).doClick();
		// The dialog clicks are checked only after this update, which is where their mesh, light
		// and ground reach the room.
		editor.update(0);
		assertTrue(WorldEditor.room.getEntityByMesh(WorldEditor.room.getMeshes().getMeshByName("cube")) instanceof Prop);
		assertTrue(WorldEditor.room.getLights().getFirst() instanceof PositionalLight);
		assertEquals("ground plane", WorldEditor.room.getGround().getName());
		// Mesh entries read name then kind in brackets, e.g. cube (prop); the light list shows the
		// light's number, 0.
		assertEquals("cube (prop)", list("listMeshes").getElementAt(0));
		assertEquals("ground plane (prop)", list("listMeshes").getElementAt(1));
		assertEquals("0", list("listLights").getElementAt(0));
	}

	private static ListModel list(String name) throws Exception {
		return ((JList) RoomIOTest.field(EditorMenu.class, null, name)).getModel();
	}

	/**
	 * Reads a private instance field declared on owner's own class, such as a dialog's text field
	 * or button.
	 */
	private static Object field(Object owner, String name) throws Exception {
		return RoomIOTest.field(owner.getClass(), owner, name);
	}
}
