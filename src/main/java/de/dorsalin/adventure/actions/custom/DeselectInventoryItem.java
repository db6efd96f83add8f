/*
 * Clears the inventory's selected item as a queued step. Update only dequeues itself, and the
 * clearing itself happens in finishUp, which removeFirst, poll and clear all call.
 */
package de.dorsalin.adventure.actions.custom;

import de.dorsalin.adventure.actions.AbstractAction;
import de.dorsalin.adventure.actions.ActionScheduler;
import de.dorsalin.adventure.inventory.AbstractInventory;

import javax.media.opengl.GL;

public class DeselectInventoryItem extends AbstractAction {

    private AbstractInventory inventory = null;

    public DeselectInventoryItem(AbstractInventory inventory){
        this.inventory = inventory;
    }

    @Override
    public void draw(GL gl) {
        //nothing to do here
    }

    @Override
    public void finishUp() {
        // Because the work sits here, the item is also deselected when the whole queue is cleared
        // before this step is reached.
        inventory.setSelectedInventoryItem(null);
    }

    @Override
    public void update(long elapsedTime) {
        ActionScheduler.getInstance().removeFirst();
    }
}
