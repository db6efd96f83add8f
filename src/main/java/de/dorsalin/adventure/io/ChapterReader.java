package de.dorsalin.adventure.io;

import de.dorsalin.adventure.conversation.Branch;
import de.dorsalin.adventure.conversation.Conversation;
import de.dorsalin.adventure.conversation.Sentence;
import de.dorsalin.adventure.entity.character.NonPlayerCharacter;
import de.dorsalin.adventure.main.ShootOut3DMain;
import de.dorsalin.adventure.structure.Chapter;
import de.dorsalin.adventure.structure.Room;
import de.dorsalin.engine.camera.CameraPerspective;
import de.dorsalin.engine.input.InputManager;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Reads a chapter file (.chp) and builds the chapter it describes.
 * A chapter file is an XML document (ISO-8859-1) of this form:
 * <pre>
 * &lt;chapter startroom="level1" loadingimage="./levels/loading.png"&gt;
 *   &lt;rooms&gt;
 *     &lt;room file="./levels/level1.room" initialcam="0"/&gt;
 *   &lt;/rooms&gt;
 *   &lt;conversations&gt;
 *     &lt;conversation scriptid="talk"&gt;
 *       &lt;branch id="hello" title="Who are you?" available="true"&gt;
 *         &lt;sentence character="level1_boss" sound="./hello.mp3" code="..."&gt;Hello.&lt;/sentence&gt;
 *       &lt;/branch&gt;
 *     &lt;/conversation&gt;
 *   &lt;/conversations&gt;
 * &lt;/chapter&gt;
 * </pre>
 * Only the rooms and their file attributes are required. The start room defaults to the first room,
 * the initial camera perspective of a room to 0 (or its first perspective). A branch with the id
 * "quit" ends its conversation. The character of a sentence is the script id of a character in
 * any room of the chapter.
 */
public class ChapterReader {

	/**
	 * The path of the chapter file that is being read.
	 */
	private String path = null;

	/**
	 * Create a new chapter reader.
	 */
	public ChapterReader()
	{
	}

	/**
	 * Reads a chapter file and builds the chapter: its rooms, its conversations and its scripting.
	 * At the end the start room is activated, which runs its OnEnter hook.
	 * While the game is in the state LOADING, the progress is shown as loading information.
	 * @param path The path of the chapter file.
	 * @param input The input manager the rooms and conversations of the chapter use.
	 * @return The chapter, ready to be played.
	 * @throws RuntimeException If the chapter file or one of its rooms cannot be read.
	 */
	public Chapter readChapter(String path, InputManager input)
	{
		// Kept in a field so the helper methods can name the chapter file in their error messages.
		this.path = path;

		// parse the file
		Document document = null;
		SAXReader reader = new SAXReader();
		// The encoding is set explicitly because chapter files are written in ISO-8859-1.
		reader.setEncoding("ISO-8859-1");
		try {
			document = reader.read(new File(path));
		} catch (DocumentException e) {
			// Parse errors are rethrown unchecked with the path, so callers need no catch block
			// but still see which file failed.
			throw new RuntimeException("Could not read chapter file '" + path + "'.", e);
		}
		Element root = document.getRootElement();

		ShootOut3DMain.getInstance().setLoadingInfoText("Loading chapter: " + path);
		// the loading information is drawn for as long as the state is LOADING
		ShootOut3DMain.getInstance().showLoadingInfo(root.attributeValue("loadingimage"));

		Chapter chapter = new Chapter();

		// rooms
		List<String> roomIds = new ArrayList<String>();
		Element roomsElem = root.element("rooms");
		if (roomsElem != null) {
			// Rooms are loaded in file order; the first one becomes the start room when startroom
			// is missing.
			for (Element roomElem : roomsElem.elements("room")) {
				roomIds.add(readRoom(roomElem, chapter, input));
			}
		}
		// This check runs after the loop, so a missing rooms element and an empty one both end
		// here.
		if (roomIds.isEmpty()) {
			throw new RuntimeException("The chapter file '" + path + "' contains no room.");
		}

		// conversations
		Element consElem = root.element("conversations");
		if (consElem != null) {
			ShootOut3DMain.getInstance().setLoadingInfoText("Loading conversations");
			for (Element conElem : consElem.elements("conversation")) {
				// Conversations are read only after all rooms exist, because findCharacter
				// searches the chapter's rooms for every speaker.
				chapter.addConversation(readConversation(conElem, chapter, input));
			}
		}

		ShootOut3DMain.getInstance().setLoadingInfoText("Loading scripts");
		// Scripting is set up after rooms and conversations are added. It also runs before the
		// start room is activated, whose OnEnter hook runs on activation.
		chapter.initScripting();

		String startRoom = root.attributeValue("startroom");
		if (startRoom == null) {
			// The default start room is the script id of the first room listed.
			startRoom = roomIds.get(0);
		}
		// An explicit startroom must match the script id of a loaded room, not the room file name.
		if (!roomIds.contains(startRoom)) {
			throw new RuntimeException("The start room '" + startRoom + "' of chapter file '" + path
					+ "' does not exist.");
		}
		ShootOut3DMain.getInstance().setLoadingInfoText("Entering room: " + startRoom);
		chapter.setActiveRoom(startRoom);

		return chapter;
	}

	/**
	 * Loads a room and adds it to the chapter.
	 * @param roomElem The room element of the chapter file.
	 * @param chapter The chapter to add the room to.
	 * @param input The input manager of the room.
	 * @return The script id of the room.
	 */
	private String readRoom(Element roomElem, Chapter chapter, InputManager input)
	{
		String file = roomElem.attributeValue("file");
		ShootOut3DMain.getInstance().setLoadingInfoText("Loading room: " + file);
		Room room = new Room(file, input);
		// A null script id signals that the room file could not be read.
		if (room.getScriptId() == null) {
			throw new RuntimeException("Could not read room file '" + file + "' of chapter file '"
					+ path + "'.");
		}

		// the initial camera perspective has to exist before the room is added
		LinkedHashMap<Integer, CameraPerspective> cams = room.getCameraPerspectives();
		if (cams.isEmpty()) {
			// A room without perspectives gets a default one under key 0, so the initial camera
			// below has a target.
			room.addCameraPerspective(new CameraPerspective(0.0f, 10.0f, 30.0f, 0.0f, 0.0f, 0.1f, 500.0f), 0);
		}
		int initialCam = 0;
		String initialCamAttr = roomElem.attributeValue("initialcam");
		if (initialCamAttr != null) {
			// An explicit value is taken as is and not checked against the room's perspectives. A
			// value that is not a number throws NumberFormatException.
			initialCam = Integer.parseInt(initialCamAttr);
		} else if (!cams.containsKey(0)) {
			// Without the attribute and without key 0, the first key in insertion order is used.
			// For example, keys added as 3 then 5 give 3.
			initialCam = cams.keySet().iterator().next();
		}
		room.setInitialCamPerspective(initialCam);

		chapter.addRoom(room);
		return room.getScriptId();
	}

	/**
	 * Builds a conversation with its branches and sentences.
	 * @param conElem The conversation element of the chapter file.
	 * @param chapter The chapter whose rooms hold the speaking characters.
	 * @param input The input manager of the conversation.
	 * @return The conversation.
	 */
	private Conversation readConversation(Element conElem, Chapter chapter, InputManager input)
	{
		// A missing scriptid is passed on as null.
		Conversation con = new Conversation(conElem.attributeValue("scriptid"), chapter, input);
		for (Element branchElem : conElem.elements("branch")) {
			Branch branch = new Branch(branchElem.attributeValue("id"), branchElem.attributeValue("title"),
					Boolean.parseBoolean(branchElem.attributeValue("available")));
			for (Element sentElem : branchElem.elements("sentence")) {
				// Every sentence must name a character that exists in some room; otherwise reading
				// the whole chapter fails.
				NonPlayerCharacter character = findCharacter(chapter, sentElem.attributeValue("character"));
				Sentence sentence = null;
				String sound = sentElem.attributeValue("sound");
				if (sound != null) {
					// The text is trimmed, so whitespace around it in the XML does not reach the
					// dialogue.
					sentence = new Sentence(character, sentElem.getTextTrim(), sound);
				} else {
					sentence = new Sentence(character, sentElem.getTextTrim());
				}
				String code = sentElem.attributeValue("code");
				if (code != null) {
					sentence.setScriptCode(code);
				}
				branch.addSentence(sentence);
			}
			con.addBranch(branch);
		}
		return con;
	}

	/**
	 * Looks for a character in all rooms of the chapter.
	 * @param chapter The chapter to search.
	 * @param scriptId The script id of the character.
	 * @return The character.
	 * @throws RuntimeException If no room holds the character.
	 */
	private NonPlayerCharacter findCharacter(Chapter chapter, String scriptId)
	{
		// Rooms are searched in the order getRooms returns them, and the first match wins if a
		// script id appears in two rooms.
		for (Room room : chapter.getRooms()) {
			NonPlayerCharacter character = room.getCharacter(scriptId);
			if (character != null) {
				return character;
			}
		}
		throw new RuntimeException("The character '" + scriptId + "' of chapter file '" + path
				+ "' does not exist.");
	}
}
