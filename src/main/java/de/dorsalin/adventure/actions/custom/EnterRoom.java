/*
 * Moves the player from its current room into another room within one frame, then dequeues itself.
 * It first detaches the player from the old room's triggers and records that room as previous. It
 * then places the player at the named entry point and makes the new room active in its chapter.
 * Finally it registers the player with the new room's triggers and switches the camera
 * perspective.
 */
package de.dorsalin.adventure.actions.custom;

import de.dorsalin.adventure.actions.AbstractAction;
import de.dorsalin.adventure.actions.ActionScheduler;
import de.dorsalin.adventure.entity.character.PlayableCharacter;
import de.dorsalin.adventure.script.trigger.AbstractTrigger;
import de.dorsalin.adventure.structure.EntryPoint;
import de.dorsalin.adventure.structure.Room;
import de.dorsalin.engine.camera.Camera;

import javax.media.opengl.GL;

public class EnterRoom extends AbstractAction {

    private String entryPointId = null;
    private Room room = null;
    private int camPerspId = 0;

    public EnterRoom(PlayableCharacter player, Room room, String entryPointId, int camPerspId){
        super(player);

        this.room = room;
        this.entryPointId = entryPointId;
        this.camPerspId = camPerspId;
    }

    @Override
    public void update(long elapsedTime) {
        PlayableCharacter player = (PlayableCharacter) getEntity();

        // Each old trigger gets a zero-time update right after losing the player, so it can react
        // to the exit at once.
        for(AbstractTrigger trigger: player.getRoom().getTriggers()){
            trigger.removeCandidate(player);
            trigger.update(0);
        }

        player.getRoom().update(0);

        player.setPreviousRoom(player.getRoom());
        player.getRoom().removePlayer();

        room.setPlayer(player);

        // The entry point is used without a null check, so entryPointId must name one that exists
        // in the target room.
        EntryPoint ep = room.getEntryPoint(entryPointId);
        getEntity().getMesh().setPosition(ep.getPosition());
        getEntity().getMesh().setRotation(ep.getRotation());

        room.getChapter().setActiveRoom(room.getScriptId());

        // New triggers and the room get zero-time updates so they see the player in the same frame
        // it arrives.
        for(AbstractTrigger trigger: room.getTriggers()){
            trigger.addCandidate(player);
            trigger.update(0);
        }

        room.update(0);

        Camera.getInstance().setToCameraPerspective(camPerspId);

        ActionScheduler.getInstance().removeFirst();
    }

    @Override
    public void draw(GL gl) {
        //do nothing
    }

    @Override
    public void finishUp() {
        //do nothing
    }
}
