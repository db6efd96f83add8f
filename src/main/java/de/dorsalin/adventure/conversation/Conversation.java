/*
 * Runs a branching dialogue menu. Branches are queued by addBranch and merged into an id-keyed map
 * on update. After start(), update rebuilds the menu from the available branches every frame. draw
 * switches to the TALK state, shows the menu whenever the ActionScheduler is idle, and on a left
 * click over an entry queues a Say for each of that branch's sentences. Choosing "quit" ends the
 * run and restores the state saved on the first drawn frame.
 */
package de.dorsalin.adventure.conversation;

import de.dorsalin.adventure.actions.AbstractAction;
import de.dorsalin.adventure.actions.ActionScheduler;
import de.dorsalin.adventure.actions.custom.RunCode;
import de.dorsalin.adventure.actions.custom.Say;
import de.dorsalin.adventure.enums.State;
import de.dorsalin.adventure.structure.Chapter;
import de.dorsalin.adventure.structure.StateManager;
import de.dorsalin.engine.effect.ortho.ListMenuRenderer;
import de.dorsalin.engine.enums.Font;
import de.dorsalin.engine.input.InputAction;
import de.dorsalin.engine.input.InputManager;
import de.dorsalin.engine.material.Color4f;

import java.util.LinkedHashMap;
import java.util.LinkedList;

import javax.media.opengl.GL;

public class Conversation
{
    private boolean run = false;

    /**
     * Insertion-ordered, so menu entries keep the order in which branches were first added.
     * Putting a branch with an existing id replaces the old one in its original position.
     */
    private LinkedHashMap<String, Branch> branches = null;
    private LinkedList<Branch> branchesToAdd = null;

    private InputManager input = null;
    private ListMenuRenderer listMenu = null;
    private String id = null;
    private Chapter chapter = null;
    private State backupState = null;

    public Conversation(String id, Chapter chapter, InputManager input)
    {
        this.id = id;
        this.branches = new LinkedHashMap<String, Branch>();
        this.branchesToAdd = new LinkedList<Branch>();
        this.input = input;
        this.chapter = chapter;
        this.listMenu = new ListMenuRenderer(
            100, 300, 10, 10,
                new Color4f(1, 1, 0, 1),
                new Color4f(),
                new Color4f(0, 0, 0, 0.65f),
                Font.HELVETICA_18
        );
    }

    public String getScriptId()
    {
        return id;
    }

    public void addBranch(Branch branch)
    {
        branchesToAdd.add(branch);
        // Calling update(0) at once merges the branch even before start(), because the merge runs
        // ahead of the run check.
        update(0);
    }

    public Branch getBranch(String id)
    {
        return branches.get(id);
    }

    public void start()
    {
        run = true;
    }

    public void update(long elapsedTime)
    {
        for (Branch b : branchesToAdd)
            branches.put(b.getId(), b);

        branchesToAdd.clear();

        if (!run) return;

        // The menu is rebuilt from scratch, so availability changes made in draw appear on the
        // next update.
        listMenu.clear();

        for (Branch b : branches.values())
            if (b.isAvailable())
                listMenu.add(b.getTitle(), b.getId());
    }

    public void draw(GL gl)
    {
        if (!run) return;

        // Switch to talking state
        if (backupState == null) backupState = StateManager.getInstance().getState();
        // TALK is set on every drawn frame, not just the first, so any other state set elsewhere
        // is overridden while the conversation runs.
        StateManager.getInstance().setState(State.TALK);

        // Don't draw and no input if an action is currently running
        AbstractAction action = ActionScheduler.getInstance().getFirst();
        // Any queued action, such as a Say added below, hides the menu and ignores clicks until
        // the queue is empty.
        if (action != null) return;

        // Draw together with input; the menu is pointed at, so the mouse must not be re-centred
        input.setEnabledRelativeMouseMode(false);
        listMenu.draw(input.getMouseX(), input.getMouseY());

        // Get left mouse button input
        InputAction leftBtn = null;

        // If several mouse actions are named "left click", the last one found is used.
        for (InputAction ia : input.getMouseActions())
            if (ia != null && ia.getName().equals("left click"))
                leftBtn = ia;

        if (leftBtn != null && leftBtn.isPressed())
        {
            String entryId = listMenu.getEntryId(input.getMouseX(), input.getMouseY());
            if (entryId != null)
            {
                // The "quit" branch ends the conversation and restores the saved state; it is
                // never marked unavailable, so it stays in the menu. This happens once per click,
                // whether or not the branch has sentences.
                if (!entryId.equals("quit"))
                {
                    branches.get(entryId).setAvailable(false);
                    branches.get(entryId).markAsSaid();
                }
                else
                {
                    run = false;
                    StateManager.getInstance().setState(backupState);
                    // The next start saves the state of its own time.
                    backupState = null;
                }

                // Sentences are queued in list order, each RunCode directly after its own Say. The
                // "quit" branch's sentences are queued too, after run has been cleared.
                for (Sentence sent : branches.get(entryId).getSentences())
                {
                    ActionScheduler.getInstance().add(new Say(sent));

                    if (sent.getScriptCode() != null)
                        ActionScheduler.getInstance().add(
                                new RunCode(sent.getScriptCode(), chapter.getScriptInterpreter())
                        );
                }

                return;
            }
        }
    }
}
