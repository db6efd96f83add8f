/*
 * Drives BossManager on the game's level1 room, loaded before each test, and watches its effects
 * through the room's characters. Bombs, found by "_bomb" in their script id, first appear on the
 * second update, and the boss stays disabled while any bomb is enabled. Once the bombs are down
 * and the boss's vulnerable time has passed, the bombs are enabled again with the set hit points
 * and placed around the boss. The manager keeps its state between updates, so each test's order of
 * calls matters; reset together with a reloaded chapter starts it over.
 */
package extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.dorsalin.GLTestContext;
import de.dorsalin.adventure.entity.character.NonPlayerCharacter;
import de.dorsalin.adventure.main.ShootOut3DMain;
import de.dorsalin.adventure.structure.Room;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The boss rules on the game's active level, a boss at (0, 20, -40). Runs in the copy of game/
 * de.dorsalin.adventure.main.ShootOut3DMainTest makes (the bomb model has a fixed path).
 */
public class BossManagerScenarios {

	/**
	 * JUnit makes a new test instance for each test method, so every test gets a fresh manager;
	 * the game singleton is the only state shared between tests.
	 */
	private final BossManager manager = new BossManager();
	private Room room = null;
	private NonPlayerCharacter boss = null;

	@Before
	public void loadLevel() {
		GLTestContext.makeCurrent();
		ShootOut3DMain.getInstance().setActiveChapter("./levels/level1.chp");
		room = ShootOut3DMain.getInstance().getActiveChapter().getActiveRoom();
		boss = room.getCharacter("level1_boss");
	}

	private List<NonPlayerCharacter> bombs() {
		List<NonPlayerCharacter> bombs = new ArrayList<NonPlayerCharacter>();
		for (NonPlayerCharacter npc : room.getCharacters()) {
			if (npc.getScriptId().contains("_bomb")) {
				bombs.add(npc);
			}
		}
		return bombs;
	}

	@Test
	public void bombsComeOnTheSecondUpdateAndShieldTheBossWhileAnyLives() {
		boss.setNumberOfBombs(2);
		// The first update adds no bombs; the second adds as many as setNumberOfBombs asked for, 2
		// here.
		manager.update(10);
		assertTrue(bombs().isEmpty());
		manager.update(10);
		assertEquals(2, bombs().size());
		assertEquals("level1_bomb1", bombs().get(1).getScriptId());
		assertFalse(boss.isEnabled());

		// Disabling one bomb of two is not enough; the boss is enabled only on the update after
		// both are disabled.
		bombs().get(0).setEnabled(false);
		manager.update(10);
		assertFalse(boss.isEnabled());
		bombs().get(1).setEnabled(false);
		manager.update(10);
		assertTrue(boss.isEnabled());
	}

	@Test
	public void bossIsVulnerableForItsTimeThenBombsAreRearmedAroundIt() {
		// The updates after the bombs go down, 999 then 1, add up to exactly this 1000: the first
		// leaves the boss open, the second reaches the limit and rearms.
		boss.setTimeVulnerable(1000);
		boss.setBombHitPoints(7);
		manager.update(10);
		manager.update(10);
		for (NonPlayerCharacter bomb : bombs()) {
			bomb.setEnabled(false);
			bomb.setHitPoints(0);
			// Moved to y -50 so the position checks below prove that the rearm places the bombs
			// again.
			bomb.getMesh().setPosY(-50);
		}
		manager.update(999);
		assertTrue(boss.isEnabled());
		assertFalse(bombs().get(0).isEnabled());

		manager.update(1);
		// setNumberOfBombs is not called in this test, and the rearm gives 5 bombs.
		assertEquals(5, bombs().size());
		for (NonPlayerCharacter bomb : bombs()) {
			assertTrue(bomb.isEnabled());
			assertEquals(7, bomb.getHitPoints());
			// Each bomb is within 5 of the boss at (0, 20, -40) in x and z, and y lies between 15
			// and 20.
			assertEquals(0f, bomb.getMesh().getPosX(), 5f);
			assertEquals(17.5f, bomb.getMesh().getPosY(), 2.5f);
			assertEquals(-40f, bomb.getMesh().getPosZ(), 5f);
		}
		// With live bombs again, the next update disables the boss.
		manager.update(10);
		assertFalse(boss.isEnabled());
	}

	@Test
	public void resetStartsOverWithNewBombs() {
		manager.update(10);
		manager.update(10);
		manager.reset();
		// The chapter is reloaded so that bombs() reads the new room; after that the two-update
		// start repeats.
		ShootOut3DMain.getInstance().setActiveChapter("./levels/level1.chp");
		room = ShootOut3DMain.getInstance().getActiveChapter().getActiveRoom();
		manager.update(10);
		assertTrue(bombs().isEmpty());
		manager.update(10);
		assertEquals(5, bombs().size());
	}
}
