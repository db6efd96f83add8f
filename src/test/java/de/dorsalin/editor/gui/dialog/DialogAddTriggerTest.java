/*
 * Checks that the add-trigger dialog creates a disabled trigger for both shapes. For each shape it
 * builds a DialogAddTrigger with no parent frame, selects the shape's radio button, ticks the
 * disabled box and clicks Add. The room must then hold two triggers and no enabled one.
 */
package de.dorsalin.editor.gui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import de.dorsalin.adventure.script.trigger.AbstractTrigger;
import de.dorsalin.adventure.structure.Room;
import de.dorsalin.editor.WorldEditor;
import de.dorsalin.editor.io.RoomIOTest;
import de.dorsalin.engine.input.InputManager;

import java.awt.Frame;

import javax.swing.AbstractButton;

import org.junit.Test;

public class DialogAddTriggerTest {

	/** "Initially disabled?" holds for circular and rectangular triggers. */
	@Test
	public void bothShapesHonourInitiallyDisabled() throws Exception {
		RoomIOTest.gl();
		WorldEditor.room = new Room((InputManager) null);
		// These are the names of the dialog's private radio button fields, read through
		// reflection.
		for (String shape : new String[] { "radioCircular", "radioRectangular" }) {
			DialogAddTrigger dialog = new DialogAddTrigger((Frame) null);
			button(dialog, shape).setSelected(true);
			button(dialog, "checkBoxDisabled").setSelected(true);
			button(dialog, "btnAddTrigger").doClick();
		}
		// The room is updated before getTriggers so that both added triggers are counted.
		WorldEditor.room.update(0);
		assertEquals(2, WorldEditor.room.getTriggers().size());
		for (AbstractTrigger trigger : WorldEditor.room.getTriggers()) {
			assertFalse(trigger.isEnabled());
		}
	}

	/**
	 * Reads a private button field of one dialog by name; the cast to AbstractButton lets radio
	 * buttons, the check box and the push button share this helper.
	 */
	private static AbstractButton button(DialogAddTrigger dialog, String name) throws Exception {
		return (AbstractButton) RoomIOTest.field(DialogAddTrigger.class, dialog, name);
	}
}
