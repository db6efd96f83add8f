/*
 * Switches the game's active chapter to the given file path through ShootOut3DMain on the first
 * update, then calls removeFirst; it lasts one update and has nothing to draw or undo.
 */
package de.dorsalin.adventure.actions.custom;

import de.dorsalin.adventure.actions.AbstractAction;
import de.dorsalin.adventure.actions.ActionScheduler;
import de.dorsalin.adventure.main.ShootOut3DMain;

import javax.media.opengl.GL;

public class SetChapter extends AbstractAction {

	private String pathToChapterFile = null;

	public SetChapter(String path) {
		
		pathToChapterFile = path;
	}

	@Override
	public void draw(GL gl) {
		
	}

	@Override
	public void finishUp() {
		
	}

	@Override
	public void update(long elapsedTime) {
		
		ShootOut3DMain.getInstance().setActiveChapter(pathToChapterFile);
		
		ActionScheduler.getInstance().removeFirst();
	}

}
