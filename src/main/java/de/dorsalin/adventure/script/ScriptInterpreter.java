package de.dorsalin.adventure.script;

import bsh.EvalError;
import bsh.Interpreter;

import de.dorsalin.adventure.actions.ActionScheduler;
import de.dorsalin.adventure.conversation.Conversation;
import de.dorsalin.adventure.entity.character.NonPlayerCharacter;
import de.dorsalin.adventure.entity.hotspot.AbstractInteractiveHotspot;
import de.dorsalin.adventure.entity.item.Item;
import de.dorsalin.adventure.entity.prop.Prop;
import de.dorsalin.adventure.script.trigger.AbstractTrigger;
import de.dorsalin.adventure.structure.Room;
import de.dorsalin.engine.camera.Camera;
import de.dorsalin.engine.effect.light.LightIface;
import de.dorsalin.engine.effect.light.ogllight.AbstractLight;
import de.dorsalin.engine.effect.texproj.TextureProjector;
import de.dorsalin.engine.geometry.SkyBox;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * Holds one BeanShell interpreter whose variables are the script ids of rooms, their elements and
 * conversations, so room scripts can reach these objects by name.
 */
public class ScriptInterpreter {

	private Interpreter interpreter = null;

	private List<Room> rooms = null;
	private List<Conversation> conversations = null;

	public ScriptInterpreter(List<Room> rooms, List<Conversation> cons) {
		interpreter = new Interpreter();
		this.rooms = rooms;
		this.conversations = cons;
		// Binding runs at construction, so room scripts are already sourced when the constructor
		// returns.
		this.updateBinding();
	}

	/**
	 * updates the (interpreters) binding of script variables to java objects.
	 * only objects with a script id can be directly scripted.
	 */
	public void updateBinding() {

		// bind the java objects so we can access them
		// and run their methods in the script file
			
		interpreter = new Interpreter();
		// Any failed set skips every binding after it, but room scripts are still sourced below.
		try {
			// referencs the Room objects plus their elements by their script id
			// only scripting objects get bound to the interpreter
			// this way scripted objects call other objects by their id.
			if (this.rooms != null) {

				// bind objects that are not part of Room object
				interpreter.set("camera", Camera.getInstance());
				// Bound before the room loop, so a room or element with the script id "camera" or
				// "scheduler" replaces these.
				interpreter.set("scheduler", ActionScheduler.getInstance());

				// bind objects of scenes (rooms)
				for (Room room : this.rooms) {
					// Later set calls overwrite earlier ones, so a duplicate script id leaves only
					// the last object bound.
					interpreter.set(room.getScriptId(), room);

					// bind the room objects
					for (LightIface light : room.getLights()) {
						if(light instanceof AbstractLight){
							AbstractLight l = (AbstractLight) light;
							// Only AbstractLight instances get a name, built from room id plus
							// light number; for room "hall" and light 2 the variable is "hall" +
							// "Light" + "2".
							interpreter.set(room.getScriptId() + "Light"+l.getLightNr(), l);							
						}
					}
					for (TextureProjector texProj : room.getTexProjectors()) {
						// Projectors are bound by their name, not by a script id.
						interpreter.set(texProj.getName(), texProj);
					}
					for (AbstractTrigger trigger : room.getTriggers()) {
						interpreter.set(trigger.getScriptId(), trigger);
					}
					for (Prop prop : room.getProps()) {
						// dont bind skyboxes
						if (!(prop.getMesh() instanceof SkyBox)) {
							interpreter.set(prop.getScriptId(), prop);
						}
					}
					for (AbstractInteractiveHotspot hotspot : room.getHotspots()) {
						interpreter.set(hotspot.getScriptId(), hotspot);
					}
					for (Item item : room.getItems()) {
						interpreter.set(item.getScriptId(), item);
					}
					for (NonPlayerCharacter npc : room.getCharacters()) {
						interpreter.set(npc.getScriptId(), npc);
					}
					if (room.getPlayer() != null) {
						interpreter.set(room.getPlayer().getScriptId(), room
								.getPlayer());
					}
				}
			}

			// bind the conversation objects
			if (this.conversations != null) {
				for (Conversation con : this.conversations) {
					// Conversations are bound after rooms, so a conversation sharing an id with a
					// room object wins.
					interpreter.set(con.getScriptId(), con);
				}
			}
		} catch (EvalError e) {
			e.printStackTrace();
		}

		// execute the scripts of all rooms
		// afterwards all scripted objects are able to reference each other via
		// their variable
		if (this.rooms != null) {
			for (Room room : this.rooms) {
				// Scripts run in list order after all binding, so every script sees every
				// object; a failing file is printed and the files after it still run.
				try {
					interpreter.source(room.getScriptFile());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Bind a java object to the interpreter.
	 * The variable name can then be used in scripts.
	 * @param scriptId The name of the variable
	 * @param variable The java object
	 */
	public void bindVariable(String scriptId, Object variable){
		try {
			interpreter.set(scriptId, variable);
		} catch (EvalError e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Remove the binding of the variable.
	 * So it cannot be accessed by scripts any longer
	 * @param scriptId The name of the variable
	 */
	public void unbindVariable(String scriptId){
		try {
			// Unsetting only removes the name; the object itself is untouched.
			this.interpreter.unset(scriptId);
		} catch (EvalError e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Call a method defined in one of the script files.
	 * 
	 * @param methodName
	 *            The call (like a commandline introducer)
	 */
	public void invokeMethod(String methodName) {
		// The text is evaluated as code, so it must be a full call such as "doorOnEnter()".
		this.runCode(methodName);
	}

	/**
	 * runs a line of code via the scripting interpreter
	 * 
	 * @param code
	 *            The line of code
	 */
	public void runCode(String code) {
		try {
			this.interpreter.eval(code);
		} catch (EvalError exc) {
			// Script errors are logged and swallowed; callers never see a failure.
			System.out.println("Error while running scripted code '" + code
					+ "'");
			exc.printStackTrace();
		}
	}

	/**
	 * runs a script-file via the scripting interpreter
	 * 
	 * @param scriptFile
	 *            script file path
	 */
	public void runScript(String scriptFile) {
		try {
			this.interpreter.source(scriptFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (EvalError e) {
			e.printStackTrace();
		}
	}
}
