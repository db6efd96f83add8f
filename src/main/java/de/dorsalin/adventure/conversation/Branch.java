/*
 * Holds one selectable conversation topic: its id, its menu title, its sentences in the order
 * added, whether it is offered, and whether it has been chosen. Conversation lists only available
 * branches and, when one is picked, clears its availability and sets the said flag; nothing shown
 * here clears that flag again.
 */
package de.dorsalin.adventure.conversation;

import java.util.LinkedList;
import java.util.List;

public class Branch
{
    private String id = null;
    private String title = null;
    private boolean isAvailable = false;
    private boolean hasBeenSaid = false;
    private LinkedList<Sentence> sentences = null;

    public Branch(String id, String title, boolean available)
    {
        this.id = id;
        this.title = title;
        this.isAvailable = available;
        this.sentences = new LinkedList<Sentence>();
    }

    public void addSentence(Sentence sent)
    {
        sentences.add(sent);
    }

    /**
     * Returns the internal list itself, so a caller's changes alter the branch.
     */
    public List<Sentence> getSentences()
    {
        return sentences;
    }

    public String getId()
    {
        return id;
    }

    public String getTitle()
    {
        return title;
    }

    public boolean isAvailable()
    {
        return isAvailable;
    }

    public boolean hasBeenSaid()
    {
        return hasBeenSaid;
    }

    public void markAsSaid()
    {
        hasBeenSaid = true;
    }

    public void setAvailable(boolean available)
    {
        isAvailable = available;
    }

}
