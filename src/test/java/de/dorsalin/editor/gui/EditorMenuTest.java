package de.dorsalin.editor.gui;

import static org.junit.Assert.assertEquals;

import de.dorsalin.adventure.structure.Room;
import de.dorsalin.editor.WorldEditor;
import de.dorsalin.editor.io.RoomIOTest;
import de.dorsalin.engine.camera.Camera;
import de.dorsalin.engine.camera.CameraPerspective;
import de.dorsalin.engine.input.InputManager;

import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JList;

import org.junit.Test;

public class EditorMenuTest {

	/** Jobs 68 and 69: selecting a camera perspective previews it; Apply without edits keeps it. */
	@Test
	public void applyKeepsTheSelectedCameraPerspective() throws Exception {
		RoomIOTest.gl();
		WorldEditor.room = new Room((InputManager) null);
		CameraPerspective p = new CameraPerspective(1, 2, 3, 10, 20, 0.1f, 100f);
		WorldEditor.room.addCameraPerspective(p, 3);
		EditorMenu.clearCamPerspectiveList();
		EditorMenu.addCamPerspectiveToListMenu(3);
		((JList) field(null, "listCamPerspectives")).setSelectedIndex(0);
		assertEquals(3f, Camera.getInstance().getPosition().z, 0f);
		assertEquals(10f, Camera.getInstance().getRotX(), 0f);
		((JButton) field(RoomIOTest.menu, "btnApplyChanges")).doClick();
		assertEquals(-3f, p.getPosition().z, 0f);
		assertEquals(-10f, p.getRotX(), 0f);
	}

	private static Object field(Object owner, String name) throws Exception {
		Field field = EditorMenu.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
