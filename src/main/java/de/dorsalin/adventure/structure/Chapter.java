/*
 * Keeps a chapter's rooms and conversations, each keyed by its script id, and tracks which room is
 * active. Switching rooms runs the old room's exit hook, turns its lights off, and turns on the
 * new room's lights. It then loads the new room's camera perspectives and runs its enter hook.
 * Per-frame update and draw go to the active room and to every conversation. Call initScripting
 * after all rooms and conversations are added, because the interpreter only gets lists copied at
 * that moment.
 */
package de.dorsalin.adventure.structure;

import de.dorsalin.adventure.conversation.Conversation;
import de.dorsalin.adventure.script.ScriptInterpreter;
import de.dorsalin.engine.camera.Camera;
import de.dorsalin.engine.effect.light.LightIface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.media.opengl.GL;

public class Chapter {

    /**
     * A room added with an existing script id replaces the earlier one.
     */
    private HashMap<String, Room> rooms = null;

    private String activeRoomId = null;

    private HashMap<String, Conversation> conversations = null;

    private ScriptInterpreter scriptInterpreter = null;

    public Chapter() {
        this.rooms = new HashMap<String, Room>();
        this.conversations = new HashMap<String, Conversation>();
    }

    /**
     * Each added room becomes the active room, so after loading, the last room added is the one
     * shown.
     */
    public void addRoom(final Room r) {
        this.rooms.put(r.getScriptId(), r);
        r.setChapter(this);
        this.setActiveRoom(r.getScriptId());
    }

    public Room getActiveRoom() {
        return this.rooms.get(this.activeRoomId);
    }

    /**
     * The roomId must already be a key in rooms, since its lights and perspectives are read right
     * after the switch.
     */
    public void setActiveRoom(final String roomId) {
        // Script hooks are named "<roomScriptId>OnExit()" and "<roomScriptId>OnEnter()".
        if ((this.getScriptInterpreter() != null)
                && this.rooms.get(this.activeRoomId).hasBeenEnteredAlready()) {
            this.getScriptInterpreter().invokeMethod(
                    this.rooms.get(this.activeRoomId).getScriptId() + "OnExit()");
        }
        // Lights are turned off for the old room before the new room's lights are turned on, so
        // only the active room's lights stay lit.
        if (this.activeRoomId != null) {
            for (final LightIface l : this.rooms.get(this.activeRoomId)
                    .getLights()) {
                l.setEnabled(false);
            }
        }
        this.activeRoomId = roomId;
        for (final LightIface l : this.rooms.get(this.activeRoomId).getLights()) {
            l.setEnabled(true);
        }
        // Clearing first stops the previous room's perspectives from staying selectable.
        Camera.getInstance().clearCameraPerspectives();
        Camera.getInstance().addCameraPerspectives(
                this.rooms.get(this.activeRoomId).getCameraPerspectives());
        Camera.getInstance().setToCameraPerspective(
                this.rooms.get(this.activeRoomId).getInitialCamPerspective());
        if (this.getScriptInterpreter() != null) {
            this.getScriptInterpreter().invokeMethod(
                    this.rooms.get(this.activeRoomId).getScriptId()
                            + "OnEnter()");
        }
    }

    /**
     * Returns a new list on each call, in the map's unspecified order.
     */
    public List<Room> getRooms() {
        final List<Room> list = new ArrayList<Room>();
        for (final Room r : this.rooms.values()) {
            list.add(r);
        }
        return list;
    }

    public void addConversation(final Conversation con) {
        this.conversations.put(con.getScriptId(), con);
    }

    public void addConversations(final List<Conversation> cons) {
        for (final Conversation c : cons) {
            this.conversations.put(c.getScriptId(), c);
        }
    }

    public Conversation getConversation(final String id) {
        return this.conversations.get(id);
    }

    public void initScripting() {
        final List<Room> roomsList = new ArrayList<Room>();
        for (final Room r : this.rooms.values()) {
            roomsList.add(r);
        }
        final List<Conversation> conList = new ArrayList<Conversation>();
        for (final Conversation c : this.conversations.values()) {
            conList.add(c);
        }
        // Rooms or conversations added after this call are not in the lists passed here.
        this.scriptInterpreter = new ScriptInterpreter(roomsList, conList);
    }

    public ScriptInterpreter getScriptInterpreter() {
        return this.scriptInterpreter;
    }

    /**
     * Every conversation is updated, not only those tied to the active room.
     */
    public void update(final long elapsedTime) {
        this.rooms.get(this.activeRoomId).update(elapsedTime);
        for (final Conversation c : this.conversations.values()) {
            c.update(elapsedTime);
        }
    }

    public void draw(final GL gl) {
        this.rooms.get(this.activeRoomId).draw(gl);
        for (final Conversation c : this.conversations.values()) {
            c.draw(gl);
        }
    }

}
