/*
 * Generates a skeleton script for a room: fixed import lines, then an empty handler for each event
 * of the room and of every hotspot, item, character and trigger in it. Each handler is named by
 * its owner's script id plus an event suffix. The constructor only stores the room, and
 * exportToFile reads the room's lists on each call, so later changes to the room appear in the
 * next export.
 */
package de.dorsalin.editor.io;

import de.dorsalin.adventure.entity.character.NonPlayerCharacter;
import de.dorsalin.adventure.entity.hotspot.AbstractInteractiveHotspot;
import de.dorsalin.adventure.entity.item.Item;
import de.dorsalin.adventure.script.trigger.AbstractTrigger;
import de.dorsalin.adventure.structure.Room;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class ScriptFileExporter
{
	
	/**
	 * exportToFile uses room without a null check, so a null room fails there with a
	 * NullPointerException.
	 */
	private Room room 	= null;
	private String text = "";
	
	
	public ScriptFileExporter(Room room) 
	{
		this.room = room;
	}
	
	
	/**
	 * Builds the text field anew on each call and writes it to filePath. A write error is thrown as
	 * a RuntimeException.
	 */
	public void exportToFile(String filePath)
	{
		text = "import de.dorsalin.adventure.enums.State;\n";
		text = text + "import de.dorsalin.adventure.actions.*;\n";
		text = text + "import de.dorsalin.adventure.actions.custom.*;\n";
		text = text + "import de.dorsalin.adventure.actions.custom.concurrent.*;\n\n";
		text = text + "import de.dorsalin.engine.path.*;\n";
		text = text + "import de.dorsalin.engine.effect.sound.*;\n";
		text = text + "import de.dorsalin.engine.camera.recorder.*;\n\n\n";
		// Example: a room with script id "hall" yields "hallOnEnter()", an empty brace block and a
		// blank line.
		text = text + room.getScriptId() + "OnEnter()\n{\n\n}\n\n";
		text = text + room.getScriptId() + "OnExit()\n{\n\n}\n\n";
		
		// Sections follow a fixed order (hotspots, items, characters, triggers), each in the order
		// its collection returns them.
		for(AbstractInteractiveHotspot hot : room.getHotspots())
		{
			text = text + hot.getScriptId() + "OnLookAt()\n{\n\n}\n\n";
			text = text + hot.getScriptId() + "OnUse()\n{\n\n}\n\n";
		}
		
		for(Item i : room.getItems())
		{
			text = text + i.getScriptId() + "OnLookAt()\n{\n\n}\n\n";
			text = text + i.getScriptId() + "OnPickUp()\n{\n\n}\n\n";
		}
		
		for(NonPlayerCharacter c : room.getCharacters())
		{
			text = text + c.getScriptId() + "OnLookAt()\n{\n\n}\n\n";
			text = text + c.getScriptId() + "OnTalkTo()\n{\n\n}\n\n";
			text = text + c.getScriptId() + "OnUse()\n{\n\n}\n\n";
		}
		
		for(AbstractTrigger trigger : room.getTriggers())
		{
			text = text + trigger.getScriptId() + "OnEnter()\n{\n\n}\n\n";
			text = text + trigger.getScriptId() + "OnExit()\n{\n\n}\n\n";
		}
		
		
		File script = new File(filePath);
        
		// Opening the stream replaces any existing file content. Try-with-resources closes both
		// writer and stream even when writing fails. The writer encodes with the platform default
		// charset.
		try (FileOutputStream stream = new FileOutputStream(script);
				OutputStreamWriter out = new OutputStreamWriter(stream)) {
       	    	
			out.write(text);
       	    out.flush();
       	    		
		} catch (IOException e) {
			throw new RuntimeException("Could not write script file '" + filePath + "'.", e);
		}
	}

}
