/*
 * Builds a chapter file, with its room, script and model files, in a temporary folder and reads it
 * with ChapterReader as the game would. The helpers write each text as ISO-8859-1 and return its
 * path, so the chapter XML can point to room files and each room XML to its script and model
 * files. One test checks the rooms, the start room and a conversation whose sentence names a
 * character that must be the same object the room holds. The other checks that a missing chapter
 * path appears in the exception's message.
 */
package de.dorsalin.adventure.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.dorsalin.GLTestContext;
import de.dorsalin.adventure.conversation.Branch;
import de.dorsalin.adventure.structure.Chapter;
import de.dorsalin.adventure.structure.Room;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A chapter file read the way the game loads a level (needs a display, e.g. xvfb-run).
 */
public class ChapterReaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes the text under the temporary root and returns its path for pasting into XML; a second
	 * call with the same name overwrites the file.
	 */
	private String write(String name, String text) throws Exception {
		File file = new File(tmp.getRoot(), name);
		Files.write(file.toPath(), text.getBytes("ISO-8859-1"));
		return file.getPath();
	}

	/** A room with its enter hook and, if given, one character: a MilkShape triangle. */
	private String room(String id, String character) throws Exception {
		String chars = "";
		if (character != null) {
			String triangle = "Frames: 1\nMeshes: 1\n\"box\" 0 -1\n3\n0 0 0 0 0 0 -1\n0 1 0 0 0 0 -1\n0 0 1 1 0 0 -1\n"
					+ "1\n0 0 1\n1\n0 0 1 2 0 0 0 1\nMaterials: 0\nBones: 0\n";
			// The character's scriptid is the given name, which the conversation's sentence refers
			// to as hall_guard.
			chars = "<characters><character type=\"ms3dascii\" id=\"c\" scriptid=\"" + character
					+ "\" volume=\"box\" shadow=\"false\"><name>guard</name><file>" + write("triangle.txt", triangle)
					+ "</file><position x=\"0\" y=\"0\" z=\"0\"/><rotation x=\"0\" y=\"0\" z=\"0\"/>"
					+ "<scale x=\"1\" y=\"1\" z=\"1\"/></character></characters>";
		}
		// The script file defines idOnEnter, e.g. hallOnEnter() {} for hall; its path goes into
		// scriptfile, and the room file is named id.room.
		return write(id + ".room", "<room scriptid=\"" + id + "\" scriptfile=\"" + write(id + ".bsh", id + "OnEnter() {}")
				+ "\">" + chars + "</room>");
	}

	@Test
	public void chapterGivesItsRoomsStartRoomAndConversations() throws Exception {
		GLTestContext.makeCurrent();
		String chp = write("level.chp", "<chapter startroom=\"yard\"><rooms>"
				+ "<room file=\"" + room("hall", "hall_guard") + "\"/><room file=\"" + room("yard", null) + "\"/>"
				+ "</rooms><conversations><conversation scriptid=\"talk\">"
				+ "<branch id=\"hello\" title=\"Who are you?\" available=\"true\">"
				+ "<sentence character=\"hall_guard\">I guard.</sentence></branch>"
				+ "</conversation></conversations></chapter>");

		Chapter chapter = new ChapterReader().readChapter(chp, null);

		assertEquals(2, chapter.getRooms().size());
		assertEquals("yard", chapter.getActiveRoom().getScriptId());
		// The order of getRooms is not relied on: hall is picked by its script id.
		Room hall = chapter.getRooms().get(0).getScriptId().equals("hall") ? chapter.getRooms().get(0)
				: chapter.getRooms().get(1);
		Branch hello = chapter.getConversation("talk").getBranch("hello");
		assertEquals("Who are you?", hello.getTitle());
		assertSame(hall.getCharacter("hall_guard"), hello.getSentences().get(0).getCharacter());
		assertEquals("I guard.", hello.getSentences().get(0).getText());
	}

	@Test
	public void missingChapterFileThrowsNamingThePath() {
		// The levels folder is never created, so this file cannot exist.
		String path = new File(tmp.getRoot(), "levels/level9.chp").getPath();
		try {
			new ChapterReader().readChapter(path, null);
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(path));
		}
	}
}
