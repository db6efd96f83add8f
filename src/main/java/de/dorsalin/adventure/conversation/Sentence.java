/*
 * Holds one line of dialogue: its speaker, its text, optional script code that Conversation queues
 * after it, and an optional sound loaded from a path.
 */
package de.dorsalin.adventure.conversation;

import de.dorsalin.adventure.entity.character.AbstractCharacter;
import de.dorsalin.engine.effect.sound.Mp3Sound;

public class Sentence
{
    private AbstractCharacter character = null;
    private String text = "";
    private String scriptCode = null;
    private Mp3Sound sound = null;
    private boolean running = true;

    public Sentence(AbstractCharacter c, String text)
    {
        this.character = c;
        this.text = text;
    }

    public Sentence(AbstractCharacter c, String text, String pathSound)
    {
        this(c, text);
        // The sound is built with its loop flag false; reloadSound later keeps whatever flag the
        // sound has.
        this.sound = new Mp3Sound(pathSound, false);
    }

    public void setScriptCode(String code)
    {
        scriptCode = code;
    }

    public String getScriptCode() { return scriptCode; }
    public AbstractCharacter getCharacter() { return character; }
    public String getText() { return text; }
    public Mp3Sound getSound() { return sound; }

    /**
     * Replaces the sound with a new one built from the same path and loop flag. Without a sound,
     * it does nothing.
     */
    public void reloadSound()
    {
        if (sound != null)
            sound = new Mp3Sound(sound.getSoundPath(), sound.isLooped());
    }

    public boolean isRunning()
    {
        return running;
    }
}
