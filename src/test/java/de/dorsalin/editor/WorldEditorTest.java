package de.dorsalin.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLContext;
import de.dorsalin.adventure.structure.Room;
import de.dorsalin.editor.gui.EditorMenu;
import de.dorsalin.editor.io.RoomIO;
import de.dorsalin.editor.io.RoomIOTest;
import de.dorsalin.engine.input.InputManager;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.swing.JList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WorldEditorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Job 39: a room loaded twice is there once, with its hotspot list and lit GL light slots. */
	@Test
	public void loadingARoomTwiceLeavesNoDuplicates() throws Exception {
		RoomIOTest.gl();
		String file = new File(tmp.getRoot(), "a.room").getPath();
		new RoomIO(RoomIOTest.room(tmp.getRoot()), false).exportRoom(file);
		WorldEditor editor = new WorldEditor("test");
		WorldEditor.room = new Room((InputManager) null);
		Method loadScene = WorldEditor.class.getDeclaredMethod("loadScene");
		loadScene.setAccessible(true);
		for (int i = 0; i < 2; i++) {
			WorldEditor.markLoadScene(file);
			loadScene.invoke(editor);
		}
		WorldEditor.room.update(0);
		assertEquals(2, WorldEditor.room.getHotspots().size());
		assertEquals(3, WorldEditor.room.getLights().size());
		assertEquals(5, WorldEditor.room.getMeshes().getMeshes().size());
		assertTrue(GLContext.getCurrentGL().glIsEnabled(GL2.GL_LIGHT0));
		Field hotspots = EditorMenu.class.getDeclaredField("listHotspots");
		hotspots.setAccessible(true);
		assertEquals(2, ((JList) hotspots.get(null)).getModel().getSize());
	}
}
