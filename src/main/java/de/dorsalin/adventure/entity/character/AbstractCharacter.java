package de.dorsalin.adventure.entity.character;

import de.dorsalin.adventure.actions.ActionScheduler;
import de.dorsalin.adventure.actions.custom.Say;
import de.dorsalin.adventure.conversation.Sentence;
import de.dorsalin.adventure.entity.AbstractEntity;
import de.dorsalin.adventure.structure.Room;
import de.dorsalin.engine.geometry.AbstractMesh;

/**
 * This class is the base for every character entity.
 * It holds member variables and functionality that are common to all characters.
 */
public abstract class AbstractCharacter extends AbstractEntity {

	/**
	 * Reference to the room this character is currently in.
	 * It can be null if the character is currently nowhere, but if it is assigned to a room, it should be set properly.
	 */
	private Room currentRoom = null;
	
	/**
	 * Create a new character with specific visual representation.
	 * @param mesh The mesh that represents the character.
	 */
	public AbstractCharacter(AbstractMesh mesh)
	{
		// The mesh may be null, because the base constructor accepts that.
		super(mesh);
	}
	
	/**
	 * Places the character in a certain room.
	 * @param room The room the character should go.
	 */
	public void setRoom(Room room)
	{
		currentRoom = room;
	}
	
	/**
	 * Returns the room the character is currently in.
	 * @return The room the character is in at the moment. Can be null if the character is not located in a room.
	 */
	public Room getRoom()
	{
		return currentRoom;
	}
	
	/**
	 * Creates an action to let the character say something.
	 * The character will say the sentence using his comic representation.
	 * The next action to be performed is executed when the dialog is finished.
	 * @param text The text to be spoken.
	 */
	public void say(String text)
	{
		// The sentence is queued with the scheduler rather than spoken right away, so it runs
		// after the actions already queued.
		ActionScheduler.getInstance().add(new Say(new Sentence(this,text)));
	}
	
	/**
	 * Creates an action to let the character say something.
	 * The character will say the sentence using his comic representation.
	 * The next action to be performed is executed when the dialog is finished.
	 * @param text The text to be spoken.
	 * @param pathSound The path to the sound-file to play when the sentence is spoken.
	 */
	public void say(String text, String pathSound)
	{
		// Same as the one-argument variant, but the sentence also carries a sound file path.
		ActionScheduler.getInstance().add(new Say(new Sentence(this,text,pathSound)));
	}
}
