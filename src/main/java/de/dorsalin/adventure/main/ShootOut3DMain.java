/*
 * Runs a first-person shooting game on the engine's base game loop, which calls initResources once
 * and then update and draw each frame on the single static instance. update reads the input
 * actions, switches between the menu and play through the shared StateManager state, counts
 * enemies, drops bombs, resolves shots against characters under the mouse, and sets the level lost
 * or complete states. draw renders the active chapter, the HUD and the overlay for each state from
 * the same counters that update changes. resetLevelValues clears those counters before each
 * chapter load. setActiveChapter reads a numbered chapter file and leaves a marker in stateBackup
 * that the next update consumes.
 */
package de.dorsalin.adventure.main;

import de.dorsalin.adventure.actions.ActionScheduler;
import de.dorsalin.adventure.entity.character.NonPlayerCharacter;
import de.dorsalin.adventure.enums.CustomCursor;
import de.dorsalin.adventure.enums.State;
import de.dorsalin.adventure.io.ChapterReader;
import de.dorsalin.adventure.structure.Chapter;
import de.dorsalin.adventure.structure.StateManager;
import de.dorsalin.engine.camera.Camera;
import de.dorsalin.engine.cursor.CursorManager;
import de.dorsalin.engine.effect.ortho.ImageRenderer;
import de.dorsalin.engine.effect.ortho.ListMenuRenderer;
import de.dorsalin.engine.effect.ortho.OverlayImage;
import de.dorsalin.engine.effect.ortho.RectangleRenderer;
import de.dorsalin.engine.effect.ortho.TextRenderer;
import de.dorsalin.engine.effect.particle.custom.Explosion;
import de.dorsalin.engine.effect.sound.SampledSound;
import de.dorsalin.engine.enums.Font;
import de.dorsalin.engine.enums.ShadowType;
import de.dorsalin.engine.game.AbstractBaseGame;
import de.dorsalin.engine.geometry.Line3D;
import de.dorsalin.engine.geometry.Point3D;
import de.dorsalin.engine.geometry.collision.CollisionFinder;
import de.dorsalin.engine.input.InputAction;
import de.dorsalin.engine.input.InputManager;
import de.dorsalin.engine.material.Color4f;
import de.dorsalin.engine.util.FileFinder;
import de.dorsalin.engine.util.Tools;

import extra.BossManager;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.media.opengl.GL;
import javax.media.opengl.GLDrawable;

public class ShootOut3DMain extends AbstractBaseGame {
	// some fix values
	private static final int MAGAZINE_SIZE = 8;
	/**
	 * Start value of playerEnergyLeft; a level is lost once falling bombs have taken it to zero or
	 * below.
	 */
	private static final int ENERGY_MAX = 100;

	private int playerEnergyLeft = ENERGY_MAX;
	/**
	 * Kept far above zero so the level cannot count as complete until a boss character is
	 * destroyed; it is then overwritten with that boss's remaining hit points, which are zero or
	 * less, and the next update switches to LEVEL_COMPLETE.
	 */
	private int bossEnergyLeft = 9999;

	// only one instance of the main class should be used
	private static ShootOut3DMain instance = new ShootOut3DMain(
			"Borg Assault (by Alex Miller)", 50);

	// avoid having more than 1 active chapter
	private static Chapter chapter = null;

	// level progress
	private int levelNr = 1;
	/**
	 * Counted once, when the instance is built, from the .chp files in ./levels/. Levels are then
	 * loaded by name as level1.chp, level2.chp and so on, so with three files levelNr runs from 1
	 * to 3.
	 */
	private int numberOfLevels = FileFinder.getInstance()
			.getFiles("./levels/", ".chp").size();

	// TODO somebody else should do this
	private static InputManager inputManager = null;
	/**
	 * Left and right clicks are reset at the end of every update, so each press is handled in only
	 * one frame.
	 */
	private InputAction mouseBtnLeft = null;
	private InputAction mouseBtnMiddle = null;
	private InputAction mouseBtnRight = null;
	private InputAction mouseLeft = null;
	private InputAction mouseRight = null;
	private InputAction mouseUp = null;
	private InputAction mouseDown = null;
	private InputAction keyEsc = null;
	private InputAction keyF = null;
	private InputAction keySpace = null;

	// used for rendering strings
	private TextRenderer textRenderer = null;

	private ImageRenderer imageRenderer = null;

	// the crosshair that is shown when aiming
	private OverlayImage crosshair = null;

	// for black bars in cinematic sequences
	private RectangleRenderer blackBarsRenderer = null;

	// a simple menu
	private ListMenuRenderer gameMenu = null;
	/**
	 * Text drawn by the thread started in showLoadingInfo, which reads this field on each pass of
	 * its loop.
	 */
	private String loadingInfo = "";

	// a helper value
	private State stateBackup = State.MENU;

	// FIXME this belongs to somewhere else
	private ShadowType shadowType = ShadowType.NO_SHADOWS;
	// FIXME this belongs to somewhere else
	private int shotsFired = 0;
	private int shotsHit = 0;
	private int shotsInMag = MAGAZINE_SIZE;
	/**
	 * -1 means no enemy count has been taken since the last reset. The first NORMAL update uses it
	 * to start the music and intro speech once, and draw skips the boss display while it holds.
	 */
	private int enemiesLeft = -1;

	private SampledSound music = new SampledSound("./bg_music2.wav", true);
	private SampledSound soundShot = new SampledSound("./shot.wav", false);
	private SampledSound soundExplosion = new SampledSound("./explosion.wav",
			false);
	private SampledSound soundExplosionBoss = new SampledSound(
			"./explosion_boss.wav", false);
	private SampledSound soundHit = new SampledSound("./hit.wav", false);
	private SampledSound soundShieldHit = new SampledSound("./shield_hit.wav",
			false);
	private SampledSound soundReloadMag = new SampledSound(
			"./reload_mag.wav", false);
	/**
	 * Built in initResources, because the file chosen depends on the default locale.
	 */
	private SampledSound soundBorgIntro = null;
	private SampledSound soundReloadWarn = new SampledSound(
			"./reload_warn.wav", true);
	/**
	 * Set when the warning sound is started on an empty magazine, so further clicks do not restart
	 * it; a reload clears it.
	 */
	private boolean playsReloadWarnSound = false;

	/**
	 * Milliseconds of play that passed while at least one enemy was counted; shown as the player's
	 * time.
	 */
	private long timeToWin = 0;

	private BossManager bossManager = null;

	/**
	 * Private, so the static instance is the only one; the second argument is passed on to the
	 * base class as the frame rate limit.
	 */
	private ShootOut3DMain(String title, int maxFramesPerSecond) {
		super(title, maxFramesPerSecond);

	}

	public static ShootOut3DMain getInstance() {
		return instance;
	}

	public void setLoadingInfoText(String text) {
		loadingInfo = text;
	}

	public ShadowType getShadowType() {
		return shadowType;
	}

	public void setShadowType(ShadowType type) {
		this.shadowType = type;
	}

	/**
	 * Starts a background thread that paints the optional background image, a black strip and the
	 * loading text onto the canvas every 100 ms, for as long as the state stays LOADING. The
	 * thread ends on its own once the state changes. A background image that cannot be read is
	 * reported and left out, and the text is still drawn.
	 */
	public void showLoadingInfo(final String backgroundImage) {

		Thread loadingInfoThread = new Thread(new Runnable() {

			@Override
			public void run() {

				BufferedImage img = null;

				if (backgroundImage != null) {
					try {
						img = ImageIO.read(new File(backgroundImage));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// The thread draws with a copy of the canvas graphics and disposes of it when the
				// loop ends, so the canvas's own graphics settings are not changed.
				Graphics2D g = (Graphics2D) getInstance().getOGLCanvas()
						.getGraphics().create();
				g.setStroke(new BasicStroke(2.0f));
				while (StateManager.getInstance().equals(State.LOADING)) {

					if (img != null) {
						g.drawImage(img, 0, 0, Camera.getInstance()
								.getViewPort().getWidth(), Camera.getInstance()
								.getViewPort().getHeight(), null);
					}
					g.setBackground(Color.BLACK);

					g.setColor(Color.BLACK);
					g.fillRect(2, Camera.getInstance().getViewPort().getHeight() - 35,
							(Camera.getInstance().getViewPort().getWidth()) - 2,
							20);
					g.setColor(Color.WHITE);

					g.drawString(loadingInfo, 10, Camera.getInstance()
							.getViewPort().getHeight() - 40);

					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				g.dispose();
			}
		});

		loadingInfoThread.start();
	}

	/**
	 * Builds the input manager, renderers, input actions, intro sound and menu. It must run before
	 * the first update or draw, because both use these fields without null checks.
	 */
	@Override
	public void initResources(GLDrawable gld, GL gl, int width, int height) {

		inputManager = new InputManager(getOGLCanvas());

		bossManager = new BossManager();

		textRenderer = new TextRenderer(Font.HELVETICA_18);
		imageRenderer = new ImageRenderer();
		crosshair = new OverlayImage("./crosshair.png");

		blackBarsRenderer = new RectangleRenderer(new Color4f(0, 0, 0, 1));

		mouseBtnLeft = new InputAction("left click", 1);
		mouseBtnMiddle = new InputAction("middle press");
		mouseBtnRight = new InputAction("right click", 1);
		inputManager.assignMouse(mouseBtnLeft, 6);
		inputManager.assignMouse(mouseBtnMiddle, 7);
		inputManager.assignMouse(mouseBtnRight, 8);

		keyEsc = new InputAction("Quit", 1);
		inputManager.assignKey(keyEsc, KeyEvent.VK_ESCAPE);

		keySpace = new InputAction("Next Level", 1);
		inputManager.assignKey(keySpace, KeyEvent.VK_SPACE);

		keyF = new InputAction("show fps", 1);
		inputManager.assignKey(keyF, KeyEvent.VK_F);

		mouseLeft = new InputAction("mouse left");
		inputManager.assignMouse(mouseLeft, 0);

		mouseRight = new InputAction("mouse right");
		inputManager.assignMouse(mouseRight, 1);

		mouseUp = new InputAction("mouse up");
		inputManager.assignMouse(mouseUp, 2);

		mouseDown = new InputAction("mouse down");
		inputManager.assignMouse(mouseDown, 3);

		// choose the intro speech by the default locale
		if (Locale.getDefault().getCountry().equalsIgnoreCase("de")) {
			// The locale's country code selects the intro speech: "de" picks the German recording,
			// and any other country picks the English one.
			soundBorgIntro = new SampledSound("./borg_intro_german.wav", false);
		} else {
			soundBorgIntro = new SampledSound("./borg_intro_english.wav", false);
		}

		gameMenu = new ListMenuRenderer(0, 0, 20, 40, new Color4f(0.5f, 0.7f,
				0.3f, 1f), new Color4f(1f, 0f, 0f, 1f), new Color4f(0f, 0f, 0f,
						0.65f), Font.TIMES_ROMAN_24);

		// The second argument of each entry is the id that getEntryId returns for a click and that
		// handleMainMenu and handleOptionsMenu match.
		gameMenu.add("Start new game", "new");
		gameMenu.add("Restart current level", "restart");
		gameMenu.add("Options", "options");
		gameMenu.add("Quit game", "quit");
	}

	/**
	 * Handles one frame of input and game logic. The order matters: global keys come first, then
	 * the menu, which returns early so nothing below runs while the menu is shown. Chapter and
	 * scheduler updates follow, then the play logic, shots, level advance and reload. The pressed
	 * actions are reset last.
	 */
	@Override
	public void update(long elapsedTimeMillis) {

		// F toggles the frame rate display on each press.
		if (keyF.isPressed()) {

			if (!getInstance().isSetDisplayFPS()) {
				getInstance().setDisplayFPS(true);
			} else {
				getInstance().setDisplayFPS(false);
			}
		}

		// Escape opens the menu and remembers the current state in stateBackup; pressing it again
		// in the menu restores that state.
		if (keyEsc.isPressed()) {

			if (StateManager.getInstance().equals(State.MENU)) {

				StateManager.getInstance().setState(stateBackup);

			} else {

				stateBackup = StateManager.getInstance().getState();
				StateManager.getInstance().setState(State.MENU);
			}
		}

		// The menu needs a visible cursor and absolute mouse coordinates, so relative mouse mode
		// is turned off here and switched back on during play.
		if (StateManager.getInstance().equals(State.MENU)) {

			inputManager.setEnabledRelativeMouseMode(false);
			inputManager.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

			if (mouseBtnLeft.isPressed()) {
				mouseBtnLeft.reset();

				String selectedEntry = gameMenu.getEntryId(
						inputManager.getMouseX(), inputManager.getMouseY());
				// A click that hits no entry returns at once, before keySpace is reset for this
				// frame.
				if (selectedEntry == null) {
					return;
				}

				// Both handlers get every id; their ids do not overlap, so only one of them acts
				// on a click.
				handleMainMenu(selectedEntry);
				handleOptionsMenu(selectedEntry);
			}

			// Clears a spacebar press made in the menu so it does not count as advancing a level
			// after the menu closes.
			keySpace.reset();

			return;
		}

		if (chapter != null) {
			chapter.update(elapsedTimeMillis);
		}

		ActionScheduler.getInstance().update(elapsedTimeMillis);

		// setActiveChapter leaves LOADING here as a marker. On the first update after a load, the
		// left button is cleared so a pending click is not fired as a shot, and stateBackup gets
		// back its default value.
		if (stateBackup.equals(State.LOADING)) {

			mouseBtnLeft.reset();
			stateBackup = State.MENU;
		}

		if (StateManager.getInstance().equals(State.NORMAL)) {

			// enemiesLeft is still -1 only on the first NORMAL frame after a reset, because the
			// count below sets it to zero or more.
			if (enemiesLeft == -1) {
				music.play();
				soundBorgIntro.play();
			}

			// manage the boss features
			bossManager.update(elapsedTimeMillis);

			// count the boss cubes and the other enemies left on the level
			enemiesLeft = 0;
			// Boss characters are counted whether or not they are enabled, while bombs count only
			// while enabled. The count is rebuilt from zero each frame, so bombs disabled below
			// stop counting on the next frame.
			for (NonPlayerCharacter npc : chapter.getActiveRoom()
					.getCharacters()) {
				if (npc.getScriptId().contains("_boss")) {
					enemiesLeft++;
				} else {
					if (npc.isEnabled() && npc.getScriptId().contains("_bomb")) {
						enemiesLeft++;
					}
				}
			}
			// The clock runs only while something is counted; once the count reaches zero,
			// timeToWin keeps its last value.
			if (enemiesLeft > 0) {
				timeToWin += elapsedTimeMillis;
			}

			// let the active bombs fall and explode once they are below the ground level
			ArrayList<NonPlayerCharacter> bombs = new ArrayList<NonPlayerCharacter>();
			// Only bombs that are enabled when the frame starts are gathered and moved this frame.
			for (NonPlayerCharacter b : chapter.getActiveRoom().getCharacters()) {
				if (b.isEnabled() && b.getScriptId().contains("_bomb")) {
					bombs.add(b);
				}
			}
			// Each bomb moves down by its own speed scaled by the frame time. Once its position is
			// below y = 0, it costs the player its bomb damage, lowers this frame's enemy count,
			// spawns three explosions and is disabled, so it explodes only once.
			for (NonPlayerCharacter b : bombs) {
				b.getMesh().moveDownGlobal(b.getBombSpeed(), elapsedTimeMillis);

				if (b.isEnabled() && b.getMesh().getPosY() < 0) {

					playerEnergyLeft -= b.getBombDamage();
					enemiesLeft--;
					soundExplosion.play();
					Explosion explosion1 = new Explosion(b.getMesh().getPosX(),
							b.getMesh().getPosY(), b.getMesh().getPosZ(), 1f,
							50, 1000, false);
					explosion1.setTexture("./explosion4.png");

					Explosion explosion2 = new Explosion(b.getMesh().getPosX(),
							b.getMesh().getPosY(), b.getMesh().getPosZ(), .65f,
							10, 1250, false);
					explosion2.setTexture("./explosion2.png");

					Explosion explosion3 = new Explosion(b.getMesh().getPosX(),
							b.getMesh().getPosY(), b.getMesh().getPosZ(), .65f,
							5, 1500, false);
					explosion3.setTexture("./explosion5.png");

					chapter.getActiveRoom().addParticleEffect(explosion1);
					chapter.getActiveRoom().addParticleEffect(explosion2);
					chapter.getActiveRoom().addParticleEffect(explosion3);

					b.getMesh().setDrawingEnabled(false);
					b.setEnabled(false);
				}
			}
			bombs.clear();

			// During play the cursor is hidden and the mouse gives relative movement, which turns
			// the camera on all four axes.
			inputManager.setEnabledRelativeMouseMode(true);
			inputManager.setCursor(InputManager.INVISIBLE_CURSOR);

			Camera.getInstance().rotateDown(mouseDown.getAmount());
			Camera.getInstance().rotateUp(mouseUp.getAmount());
			Camera.getInstance().rotateRight(mouseRight.getAmount());
			Camera.getInstance().rotateLeft(mouseLeft.getAmount());

			// Both checks run every NORMAL frame. If the player's energy and the boss's energy
			// both reach zero in the same frame, the second check runs last, so the level counts
			// as complete.
			if (playerEnergyLeft <= 0) {
				StateManager.getInstance().setState(State.LEVEL_LOST);
			}
			if (bossEnergyLeft <= 0) {
				StateManager.getInstance().setState(State.LEVEL_COMPLETE);
			}
		}

		// A left click fires during NORMAL and skips the current scheduled action during
		// CINEMATIC; in other states it is only reset at the end of the method.
		if (mouseBtnLeft.isPressed()) {

			if (StateManager.getInstance().equals(State.NORMAL)) {

				// With shots left, each click uses one round and tests every character in the
				// room. Every enabled, unoccluded target under the mouse loses one hit point and
				// adds to shotsHit, so one click can hit several targets.
				if (shotsInMag > 0) {
					shotsFired++;
					shotsInMag--;
					soundShot.play();

					// is a target hit?
					// TODO make this more abstract and general in adventure engine

					for (NonPlayerCharacter target : chapter.getActiveRoom()
							.getCharacters()) {

						boolean collision = target.getMesh()
								.isMouseOverMesh(inputManager.getMouseX(),
										inputManager.getMouseY());

						boolean occluded = target.getMesh().isOccluded();

						if (collision && !occluded && target.isEnabled()) {

							target.decreaseHitPoints(1);

							soundHit.play();

							shotsHit++;

							Point3D pos = target.getMesh().getMouseOverMesh(
									inputManager.getMouseX(),
									inputManager.getMouseY());

							// sparks at the hit position
							Explosion sparks = null;
							float sparkSize = 0.0f;

							// Sparks at the hit point are larger for boss characters (2.75) than
							// for other targets (0.65).
							if (target.getScriptId().contains("_boss")) {

								sparkSize = 2.75f;

							} else {

								sparkSize = .65f;
							}

							sparks = new Explosion(pos.x, pos.y, pos.z,
									sparkSize, 3, 1000, false);

							sparks.setTexture("./explosion5.png");

							chapter.getActiveRoom().addParticleEffect(sparks);

							// A target with no hit points left explodes and is disabled. For a
							// boss, sizes are multiplied by 15 and durations by 5, so the first
							// explosion lasts 1250 * 5 = 6250 ms instead of 1250 ms.
							if (target.getHitPoints() <= 0) {

								if (target.getScriptId().contains("_boss")) {
									soundExplosionBoss.play();
								} else {
									soundExplosion.play();
								}

								float explSizeFactor = 1.0f;
								int timeFactor = 1;
								if (target.getScriptId().contains("_boss")) {
									explSizeFactor = 15f;
								}
								if (target.getScriptId().contains("_boss")) {
									timeFactor = 5;
								}

								Explosion explosion1 = new Explosion(
										target.getMesh().getPosX(),
										target.getMesh().getPosY(),
										target.getMesh().getPosZ(), 1f
										* explSizeFactor, 10, 1250 * timeFactor,
										false);
								explosion1.setTexture("./explosion1.png");

								Explosion explosion4 = new Explosion(
										target.getMesh().getPosX(),
										target.getMesh().getPosY(),
										target.getMesh().getPosZ(), .75f
										* explSizeFactor, 30, 1000 * timeFactor,
										false);
								explosion4.setTexture("./explosion4.png");

								Explosion explosion5 = new Explosion(
										target.getMesh().getPosX(),
										target.getMesh().getPosY(),
										target.getMesh().getPosZ(), 1f
										* explSizeFactor, 15, 1500 * timeFactor,
										false);
								explosion5.setTexture("./explosion5.png");

								chapter.getActiveRoom().addParticleEffect(
										explosion1);
								chapter.getActiveRoom().addParticleEffect(
										explosion4);
								chapter.getActiveRoom().addParticleEffect(
										explosion5);

								target.getMesh().setDrawingEnabled(false);
								target.setEnabled(false);
								enemiesLeft--;

								// Copying the boss's remaining hit points, which are zero or less
								// here, into bossEnergyLeft is what lets the next NORMAL update
								// switch to LEVEL_COMPLETE.
								if (target.getScriptId().contains("_boss")) {
									bossEnergyLeft = target.getHitPoints();

								}
							} else {

								// A boss that survives the hit plays the shield sound in addition
								// to the hit sound played above.
								if (target.getScriptId().contains("_boss")) {
									soundShieldHit.play();
								}
							}
						}
					}
				} else {
					// With an empty magazine, a click only starts the reload warning, and only if
					// it is not already playing.
					if (!playsReloadWarnSound) {
						soundReloadWarn.play();
						playsReloadWarnSound = true;
					}
				}
			}

			// In a cinematic, a click drops the first scheduled action and stops the intro speech.
			if (StateManager.getInstance().equals(State.CINEMATIC)) {

				ActionScheduler.getInstance().removeFirst();

				soundBorgIntro.stop();
			}
		}

		// Space advances only while another level file exists. With numberOfLevels at 3 and
		// levelNr at 3, the press is ignored and is cleared at the end of the method.
		if (StateManager.getInstance().equals(State.LEVEL_COMPLETE)) {

			if (levelNr < numberOfLevels && keySpace.isPressed()) {

				resetLevelValues();
				levelNr++;
				setActiveChapter("./levels/level" + levelNr + ".chp");
			}
		}

		if (StateManager.getInstance().equals(State.LEVEL_LOST)) {

		}

		// A right click in NORMAL fills the magazine to MAGAZINE_SIZE and ends the reload warning,
		// so an empty magazine can trigger it again later.
		if (mouseBtnRight.isPressed()
				&& StateManager.getInstance().equals(State.NORMAL)) {

			soundReloadMag.play();
			soundReloadWarn.stop();
			playsReloadWarnSound = false;
			shotsInMag = MAGAZINE_SIZE;
		}

		if (mouseBtnMiddle.isPressed()) {

		}

		// Pressed actions are cleared every frame so a single press is handled once, in the frame
		// it arrives.
		mouseBtnLeft.reset();
		mouseBtnRight.reset();
		keySpace.reset();

		// fall back to the normal state if no state is set yet
		if (StateManager.getInstance().getState() == null) {

			// Until a state is set, the game falls back to NORMAL.
			StateManager.getInstance().setState(State.NORMAL);
		}
	}

	/**
	 * Acts on main menu ids and on the return from the options list. Options replaces the list
	 * with a single entry for the current shadow type plus a way back; that entry's id is handled
	 * by handleOptionsMenu.
	 */
	private void handleMainMenu(String selectedEntry) {

		// A new game resets the counters and loads the first level file, whatever level was
		// reached before.
		if (selectedEntry.equals("new")) {

			resetLevelValues();
			levelNr = 1;
			setActiveChapter("./levels/level" + levelNr + ".chp");

		}

		if (selectedEntry.equals("restart")) {

			resetLevelValues();
			setActiveChapter("./levels/level" + levelNr + ".chp");
		}

		if (selectedEntry.equals("options")) {

			gameMenu.clear();
			switch (shadowType) {
			case NO_SHADOWS:
				gameMenu.add("Shadow type: No shadows", "no shadows");
				break;

			case SHADOW_MATRIX:
				gameMenu.add("Shadow type: Shadow matrix", "shadow matrix");
				break;
			case SHADOW_MAP:
				gameMenu.add("Shadow type: Shadow map (experimental!)",
						"shadow map");
				break;

			default:
				break;
			}
			gameMenu.add("Back to main menu", "back to main");
		}

		if (selectedEntry.equals("quit")) {
			stop();
		}

		// Replaces the options list with a top-level list, so the next click is matched again by
		// this method.
		if (selectedEntry.equals("back to main")) {

			gameMenu.clear();
			gameMenu.add("Start new game", "new");
			gameMenu.add("Options", "options");
			gameMenu.add("Load a game", "load");
			gameMenu.add("Save the game", "save");
			gameMenu.add("Quit game", "quit");
		}

	}

	/**
	 * Stops the looping and intro sounds and restores every per-level counter to its start value.
	 * enemiesLeft goes back to -1, so the next NORMAL frame starts the music and intro again. It
	 * is called before each chapter load.
	 */
	private void resetLevelValues() {

		soundBorgIntro.stop();
		soundReloadWarn.stop();
		music.stop();

		timeToWin = 0;
		enemiesLeft = -1;
		bossEnergyLeft = 9999;
		playerEnergyLeft = ENERGY_MAX;
		shotsInMag = MAGAZINE_SIZE;
		shotsFired = shotsHit = 0;

		bossManager.reset();
	}

	/**
	 * Clicking the shadow entry moves to the next type in a cycle: no shadows, then shadow matrix,
	 * then shadow map, then back to no shadows. The list is rebuilt each time so it shows the new
	 * type under its own id.
	 */
	private void handleOptionsMenu(String selectedEntry) {

		if (selectedEntry.equals("no shadows")) {

			gameMenu.clear();
			shadowType = ShadowType.SHADOW_MATRIX;
			gameMenu.add("Shadow type: Shadow matrix", "shadow matrix");
			gameMenu.add("Back to main menu", "back to main");
		}

		if (selectedEntry.equals("shadow matrix")) {

			gameMenu.clear();
			shadowType = ShadowType.SHADOW_MAP;
			gameMenu.add("Shadow type: Shadow map (experimental!)",
					"shadow map");
			gameMenu.add("Back to main menu", "back to main");
		}

		if (selectedEntry.equals("shadow map")) {

			gameMenu.clear();
			shadowType = ShadowType.NO_SHADOWS;
			gameMenu.add("Shadow type: No shadows", "no shadows");
			gameMenu.add("Back to main menu", "back to main");
		}

	}

	/**
	 * Renders the chapter first, so the HUD, menu and overlays drawn afterwards appear on top of
	 * it. The states are checked one after another, so each one draws only its own overlay.
	 */
	@Override
	public void draw(GL gl) {

		if (chapter != null) {
			chapter.draw(gl);
		}
		
		// draw status of additional boss cubes (if any)
		if (enemiesLeft >= 0) {

			// The boss display is skipped until the first NORMAL update after a reset has counted
			// the enemies.
			bossManager.draw(gl);
		}

		// The mouse position is passed so the menu can mark the entry under the cursor.
		if (StateManager.getInstance().equals(State.MENU)) {

			gameMenu.draw(inputManager.getMouseX(), inputManager.getMouseY());
		}

		if (StateManager.getInstance().equals(State.NORMAL)) {

			textRenderer.drawString(
					"Shots fired: " + shotsFired,
					Camera.getInstance().getViewPort().getWidth() - 150, 50);
			textRenderer.drawString(
					"Shots in magazine: " + shotsInMag,
					Camera.getInstance().getViewPort().getWidth() - 200, 75);
			textRenderer.drawString(
					"Accuracy: " + getAccuracy() + "%",
					Camera.getInstance().getViewPort().getWidth() - 200, 100);
			textRenderer.drawString("Enemies left: " + enemiesLeft, 20, 50);
			// Times below one second are shown as raw milliseconds. For longer times, the last
			// three digits are split off as the fraction and the first two of them are kept: 12345
			// ms gives "12.34 seconds".
			if (timeToWin < 1000) {
				textRenderer.drawString("Your time: " + timeToWin, 20, 75);
			} else {
				String time = "" + timeToWin;
				String sec = time.substring(0, time.length() - 3);
				String msec = time.substring(time.length() - 3,
						time.length() - 1);
				textRenderer.drawString("Your time: " + sec + "." + msec
						+ " seconds", 20, 75);
			}
			textRenderer.drawString("Energy left: " + playerEnergyLeft, 20, 100);
			// The red reload prompt appears only while the magazine is empty.
			if (shotsInMag <= 0) {
				textRenderer.drawString("RELOAD!!!",
						Camera.getInstance().getViewPort().getWidth() - 150,
						145, new Color4f(1.0f, 0.0f, 0.0f, 1.0f));
			}

			// These offsets center the crosshair image in the viewport. For an 800 x 600 viewport
			// and a 32 x 32 image, it is drawn at (384, 284).
			int midX = (Camera.getInstance().getViewPort().getWidth() / 2)
					- (crosshair.getWidth() / 2);
			int midY = (Camera.getInstance().getViewPort().getHeight() / 2)
					- (crosshair.getHeight() / 2);

			imageRenderer.drawImage(midX, midY, crosshair);
		}

		// draw black bars (if in cinematic sequence)
		if (StateManager.getInstance().equals(State.CINEMATIC)
				|| StateManager.getInstance().equals(State.NO_INPUT_CINEMATIC)) {

			// Cinematic bars take 10% of the viewport height at the top and bottom: for a height
			// of 600, two 60 px bars at y = 0 and y = 540.
			blackBarsRenderer.drawRectangle(0, 0, Camera.getInstance()
					.getViewPort().getWidth(), (int) (Camera.getInstance()
							.getViewPort().getHeight() * .1f));
			blackBarsRenderer.drawRectangle(0,
					Camera.getInstance().getViewPort().getHeight()
					- (int) (Camera.getInstance().getViewPort().getHeight() * .1f),
					Camera.getInstance().getViewPort().getWidth(),
					(int) (Camera.getInstance().getViewPort().getHeight() * .1f));
		}

		if (StateManager.getInstance().equals(State.SHOW_SCREEN)) {

		}

		// show the map
		if (StateManager.getInstance().equals(State.MAP)) {

		}

		// The level complete screen reuses the cinematic bars and the crosshair center as an
		// anchor for its text. The font is switched to the larger one for this screen and restored
		// at the end.
		if (StateManager.getInstance().equals(State.LEVEL_COMPLETE)) {

			blackBarsRenderer.drawRectangle(0, 0, Camera.getInstance()
					.getViewPort().getWidth(), (int) (Camera.getInstance()
							.getViewPort().getHeight() * .1f));
			blackBarsRenderer.drawRectangle(0,
					Camera.getInstance().getViewPort().getHeight()
					- (int) (Camera.getInstance().getViewPort().getHeight() * .1f),
					Camera.getInstance().getViewPort().getWidth(),
					(int) (Camera.getInstance().getViewPort().getHeight() * .1f));

			int midX = (Camera.getInstance().getViewPort().getWidth() / 2)
					- (crosshair.getWidth() / 2);
			int midY = (Camera.getInstance().getViewPort().getHeight() / 2)
					- (crosshair.getHeight() / 2);

			textRenderer.setFont(Font.TIMES_ROMAN_24);
			String textWin = null;
			// Reaching the last level file gets a final message, and only earlier levels show the
			// spacebar hint below.
			if (levelNr == numberOfLevels) {
				textWin = "Congratulations - You have detroyed the last Borg cube";
			} else {
				textWin = "Victory - You have defeated this Borg cube!";
			}
			Color4f col = new Color4f(1.0f, 1.0f, 0.0f, 1.0f);
			// Shifts the block left by half the width of the headline, so the headline is centered
			// on the crosshair anchor and the lines below share its left edge.
			int x = midX - textRenderer.getStringWidth(textWin) / 2;
			textRenderer.drawString(textWin, x, midY, col);
			if (timeToWin < 1000) {
				textRenderer.drawString("Your time: " + timeToWin, x, midY + 40);
			} else {
				String time = "" + timeToWin;
				String sec = time.substring(0, time.length() - 3);
				String msec = time.substring(time.length() - 3,
						time.length() - 1);
				textRenderer.drawString("Your time: " + sec + "." + msec
						+ " seconds", x, midY + 40);
			}
			textRenderer.drawString("Energy left: " + playerEnergyLeft, x,
					midY + 40 + 30);
			textRenderer.drawString("Shots fired: " + shotsFired, x, midY + 40
					+ 30 + 30);
			textRenderer.drawString("Accuracy: " + getAccuracy() + "%", x, midY
					+ 40 + 30 + 30 + 30);

			if (levelNr < numberOfLevels) {
				col = new Color4f(0.0f, 1.0f, 0.0f, 1.0f);
				textRenderer.drawString(
						"Hit <spacebar> to advance to next level", x,
						midY + 40 + 30 + 30 + 30 + 50, col);
			}

			// restore the default font
			textRenderer.setFont(Font.HELVETICA_18);
		}
		// The level lost screen uses the same bars and centering as the win screen, with a single
		// message and no statistics.
		if (StateManager.getInstance().equals(State.LEVEL_LOST)) {

			blackBarsRenderer.drawRectangle(0, 0, Camera.getInstance()
					.getViewPort().getWidth(), (int) (Camera.getInstance()
							.getViewPort().getHeight() * .1f));
			blackBarsRenderer.drawRectangle(0,
					Camera.getInstance().getViewPort().getHeight()
					- (int) (Camera.getInstance().getViewPort().getHeight() * .1f),
					Camera.getInstance().getViewPort().getWidth(),
					(int) (Camera.getInstance().getViewPort().getHeight() * .1f));

			int midX = (Camera.getInstance().getViewPort().getWidth() / 2)
					- (crosshair.getWidth() / 2);
			int midY = (Camera.getInstance().getViewPort().getHeight() / 2)
					- (crosshair.getHeight() / 2);

			textRenderer.setFont(Font.TIMES_ROMAN_24);
			String textLose = "Game Over - The Borg have destroyed you!";
			Color4f col = new Color4f(1.0f, 1.0f, 0.0f, 1.0f);
			int x = midX - textRenderer.getStringWidth(textLose) / 2;
			textRenderer.drawString(textLose, x, midY, col);

			// restore the default font
			textRenderer.setFont(Font.HELVETICA_18);
		}

		// Scheduled actions are drawn after the overlays, so they appear above them.
		ActionScheduler.getInstance().draw(gl);
		
		// the cursor is controlled through enum CustomCursor
		CursorManager.getInstance().setCursor(CustomCursor.NORMAL);
	}

	/**
	 * Replaces the single active chapter with one read from the given path. It sets LOADING while
	 * the file is read on the calling thread, then switches to NORMAL. Callers reset the level
	 * values first, because the read does not do it.
	 */
	public void setActiveChapter(String path) {

		// While this state holds, a thread started by showLoadingInfo keeps painting; the switch
		// to NORMAL below ends it.
		StateManager.getInstance().setState(State.LOADING);

		chapter = new ChapterReader().readChapter(path, inputManager);

		// Marks that a load has just finished. The next update sees this marker, clears a pending
		// left click and sets stateBackup back to MENU.
		stateBackup = State.LOADING;
		StateManager.getInstance().setState(State.NORMAL);

		System.gc();
		resetElapsedTime();
	}

	public Chapter getActiveChapter() {

		return chapter;
	}

	/**
	 * Returns the hit percentage. With no shots fired it returns 0, which also avoids dividing by
	 * zero. Otherwise it passes shotsHit * 100 / shotsFired with 2 to Tools.round: 3 hits from 7
	 * shots gives about 42.857 before rounding.
	 */
	private float getAccuracy() {

		if (shotsFired == 0) {
			return 0;
		} else {
			return Tools.round(shotsHit * 100f / shotsFired, 2);
		}
	}

	/**
	 * Casts a vertical line from the bomb's position down to y = -1000 and reports whether it
	 * crosses the active room's ground. Nothing below that depth is found.
	 */
	private boolean impactOnGround(NonPlayerCharacter bomb) {

		Point3D start = new Point3D(bomb.getMesh().getPosX(), bomb.getMesh()
				.getPosY(), bomb.getMesh().getPosZ());
		Point3D end = new Point3D(start.x, -1000, start.z);

		Line3D lineDown = new Line3D(start, end);

		// now search for an intersection
		Point3D intersect = CollisionFinder.getPointOfIntersection(chapter
				.getActiveRoom().getGround(), lineDown);

		if (intersect != null) {
			return true;
		}

		return false;
	}

	/**
	 * Sets up the camera and face culling on the single instance before start hands it to the base
	 * game loop.
	 */
	public static void main(String[] args) {

		// disable DirectDraw
		System.setProperty("sun.java2d.noddraw", "true");

		getInstance().initCamera(0.0f, 10.0f, 30.0f, 0.0f, 0.0f, 0.1f, 500.0f);
		getInstance().enableBackFaceCulling();
		getInstance().start(getInstance());
	}
}
