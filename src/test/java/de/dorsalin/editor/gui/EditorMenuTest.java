/*
 * Drives the editor's side panel through its private Swing lists and buttons against a fresh Room
 * placed in WorldEditor.room. One test checks that selecting a camera perspective previews it and
 * that Apply keeps it. The other checks that Remove takes the selection made last when two lists
 * each hold one. Both tests start with RoomIOTest.gl, which makes a GL context current, sets up
 * the camera and creates the single EditorMenu that the static lists report to.
 */
package de.dorsalin.editor.gui;

import static org.junit.Assert.assertEquals;

import de.dorsalin.adventure.entity.prop.Prop;
import de.dorsalin.adventure.script.trigger.CircleTriggerArea;
import de.dorsalin.adventure.structure.Room;
import de.dorsalin.editor.WorldEditor;
import de.dorsalin.editor.io.RoomIOTest;
import de.dorsalin.engine.camera.Camera;
import de.dorsalin.engine.camera.CameraPerspective;
import de.dorsalin.engine.geometry.GroundPlane;
import de.dorsalin.engine.input.InputManager;

import javax.swing.JButton;
import javax.swing.JList;

import org.junit.Test;

public class EditorMenuTest {

	/** Selecting a camera perspective previews it; Apply without edits keeps it. */
	@Test
	public void applyKeepsTheSelectedCameraPerspective() throws Exception {
		RoomIOTest.gl();
		// A room built with a null InputManager is enough here, because only its content lists and
		// the menu are used.
		WorldEditor.room = new Room((InputManager) null);
		CameraPerspective p = new CameraPerspective(1, 2, 3, 10, 20, 0.1f, 100f);
		WorldEditor.room.addCameraPerspective(p, 3);
		EditorMenu.clearCamPerspectiveList();
		EditorMenu.addCamPerspectiveToListMenu(3);
		((JList) RoomIOTest.field(EditorMenu.class, null, "listCamPerspectives")).setSelectedIndex(0);
		// Selecting the entry moves the camera onto the perspective, so it shows the stored z of 3
		// and rotX of 10.
		assertEquals(3f, Camera.getInstance().getPosition().z, 0f);
		assertEquals(10f, Camera.getInstance().getRotX(), 0f);
		((JButton) RoomIOTest.field(EditorMenu.class, RoomIOTest.menu, "btnApplyChanges")).doClick();
		// After Apply the stored perspective reports -3 and -10, the negation of what the camera
		// showed during the preview.
		assertEquals(-3f, p.getPosition().z, 0f);
		assertEquals(-10f, p.getRotX(), 0f);
	}

	/** A mesh selected while a trigger is selected stays selected, and Remove takes it. */
	@Test
	public void aSelectionMadeWhileAnotherListHoldsOneIsTheOneRemoved() throws Exception {
		RoomIOTest.gl();
		WorldEditor.room = new Room((InputManager) null);
		GroundPlane ground = new GroundPlane(16, 2f);
		ground.setName("g");
		WorldEditor.room.addProp(new Prop(ground));
		WorldEditor.room.addTrigger(new CircleTriggerArea("t", 1, 2, 3));
		// update(0) runs before the lists are filled, as in the other tests before the room's
		// meshes and triggers are read.
		WorldEditor.room.update(0);
		EditorMenu.clearMeshList();
		EditorMenu.clearTriggersList();
		EditorMenu.addEntityToListMenu("g (prop)");
		// The trigger is selected first and the mesh second, so Remove must take the mesh: 0
		// meshes and 1 trigger are left.
		EditorMenu.addTriggerToListMenu("t");
		((JList) RoomIOTest.field(EditorMenu.class, null, "listTriggers")).setSelectedIndex(0);
		((JList) RoomIOTest.field(EditorMenu.class, null, "listMeshes")).setSelectedIndex(0);
		((JButton) RoomIOTest.field(EditorMenu.class, RoomIOTest.menu, "btnRemove")).doClick();
		// The room is updated again so the removal shows in getMeshes before the counts are read.
		WorldEditor.room.update(0);
		assertEquals(0, WorldEditor.room.getMeshes().getMeshes().size());
		assertEquals(1, WorldEditor.room.getTriggers().size());
	}
}
