package de.dorsalin.editor;

import de.dorsalin.adventure.entity.character.NonPlayerCharacter;
import de.dorsalin.adventure.entity.hotspot.AbstractInteractiveHotspot;
import de.dorsalin.adventure.entity.item.Item;
import de.dorsalin.adventure.entity.prop.Prop;
import de.dorsalin.adventure.enums.State;
import de.dorsalin.adventure.script.trigger.AbstractTrigger;
import de.dorsalin.adventure.structure.Room;
import de.dorsalin.adventure.structure.StateManager;
import de.dorsalin.editor.datamodel.AbstractEntityData;
import de.dorsalin.editor.datamodel.CharacterData;
import de.dorsalin.editor.datamodel.DirectLightData;
import de.dorsalin.editor.datamodel.GroundPlaneData;
import de.dorsalin.editor.datamodel.HMTerrainData;
import de.dorsalin.editor.datamodel.ItemData;
import de.dorsalin.editor.datamodel.PosLightData;
import de.dorsalin.editor.datamodel.PropData;
import de.dorsalin.editor.datamodel.SkyBoxData;
import de.dorsalin.editor.datamodel.SpotLightData;
import de.dorsalin.editor.enums.Mode;
import de.dorsalin.editor.gui.EditorMenu;
import de.dorsalin.editor.gui.MainMenuBar;
import de.dorsalin.editor.io.RoomIO;
import de.dorsalin.engine.camera.Camera;
import de.dorsalin.engine.camera.recorder.CamPlayer;
import de.dorsalin.engine.camera.recorder.Recorder;
import de.dorsalin.engine.effect.light.ogllight.DirectionalLight;
import de.dorsalin.engine.effect.light.ogllight.PositionalLight;
import de.dorsalin.engine.effect.light.ogllight.SpotLight;
import de.dorsalin.engine.effect.particle.AbstractParticleEffect;
import de.dorsalin.engine.effect.ortho.RectangleRenderer;
import de.dorsalin.engine.effect.ortho.TextRenderer;
import de.dorsalin.engine.game.AbstractBaseGame;
import de.dorsalin.engine.geometry.AbstractMesh;
import de.dorsalin.engine.geometry.GroundPlane;
import de.dorsalin.engine.geometry.Point3D;
import de.dorsalin.engine.geometry.SkyBox;
import de.dorsalin.engine.geometry.Terrain;
import de.dorsalin.engine.geometry.collision.CollisionFinder;
import de.dorsalin.engine.geometry.modelloader.md2.ModelMD2;
import de.dorsalin.engine.geometry.modelloader.ms3d.ModelMS3DAscii;
import de.dorsalin.engine.geometry.modelloader.threeds.Model3DS;
import de.dorsalin.engine.input.InputAction;
import de.dorsalin.engine.input.InputManager;
import de.dorsalin.engine.input.KeyBoardMouseSwitcherControls;
import de.dorsalin.engine.material.Color4f;
import de.dorsalin.engine.path.GridNode;
import de.dorsalin.engine.path.Path;
import de.dorsalin.engine.util.HeapSizeDrawer;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.media.opengl.GL;
import javax.media.opengl.GLDrawable;

/**
 * This class is an editor for creating adventure rooms. You can add simple
 * ground planes and models if you have a *.md2, *.3ds or *.txt (MilkShape 3D
 * ASCII export) file. Furthermore, if you have a height map, you can create a
 * landscape. Additionally, the editor helps you editing the search grid for
 * pathfinding, creating paths for NPCs and creating triggers. Also, the editor
 * offers you the possibility to add directional lights, positional lights and
 * spot lights to your room. Furthermore, you can create a sky box for the room
 * setting and record camera flights. To create this game data (room object),
 * the editor has a free mouse controlled camera.
 * 
 */
public class WorldEditor extends AbstractBaseGame {
	// base folder
	private static String baseFolder = null;

	// input handling
	private InputManager input = null;
	private KeyBoardMouseSwitcherControls controls = null;
	private InputAction mouseBtnLeft = null;
	private InputAction mouseBtnRight = null;
	
	// the room data model
	public static Room room = null;

	// marked entities for adding entities, sth. like job queues
	private static ArrayList<AbstractEntityData> entitiesToAdd = new ArrayList<AbstractEntityData>();
	/**
	 * Job queue for loading a scene. The loader sets a file path, and the next update() performs
	 * the load on the render loop and resets this to null. A second call before that update
	 * overwrites the path, so only the last requested file is loaded.
	 */
	private static String pathLoadSceneFile = null;
	/**
	 * Lights waiting to be added on the next CONSTRUCTION-mode update. Each list is applied in
	 * insertion order and then cleared. While another mode is active, the lists keep growing and
	 * nothing from them reaches the room.
	 */
	private static LinkedList<DirectLightData> directLightsToAdd = new LinkedList<DirectLightData>();
	private static LinkedList<PosLightData> posLightsToAdd = new LinkedList<PosLightData>();
	private static LinkedList<SpotLightData> spotLightsToAdd = new LinkedList<SpotLightData>();
	/**
	 * Only one pending sky box is held. A newer one replaces an older one that has not been
	 * consumed yet. It is applied, and set back to null, only during a CONSTRUCTION-mode update.
	 */
	private static SkyBoxData skyBoxData = null;

	// here, we can switch the editor 'mode'
	private static Mode editorMode = Mode.CONSTRUCTION;

	// text and rectangles
	private TextRenderer textRenderer = null;
	private RectangleRenderer rectRenderer = null;
	
	// paths for guiding npcs
	public static Path path = null;
	
	// camera flight (for recording)
	public static Recorder camFlightRecorder = new Recorder(45);
	/**
	 * Recording and playback: R toggles recording, and stopping it replaces this player with one
	 * for the newly recorded flight. The player only runs while the recorder is not recording, so
	 * playback and recording never drive the camera in the same frame.
	 */
	public static CamPlayer camFlightPlayer = null;
	private InputAction keyR = null;
	private InputAction keyK = null;
	
	// heap drawer
	private HeapSizeDrawer heapDrawer = null;

	public WorldEditor(String title) {
		super(title, 100);
	}

	public static void setBaseFolder(String path) {
		baseFolder = path;
	}

	public static String getBaseFolder() {
		return baseFolder;
	}

	@Override
	public void draw(GL gl) {
		if (editorMode == Mode.CONSTRUCTION) {
			// draw landscape, models and sky box
			room.draw(gl);
			// draw points of interest
			for (AbstractInteractiveHotspot hs : room.getHotspots()) {
				hs.draw(gl);
			}
		} else if (editorMode == Mode.PATH_GRID) {
			// draw landscape, models and sky box (transparent)
			room.getMeshes().drawTransparent(gl, 0.5f);
			// draw points of interest
			for (AbstractInteractiveHotspot hs : room.getHotspots()) {
				hs.draw(gl);
			}
			// draw search grid
			drawPathGrid(gl);
		} else if (editorMode == Mode.PATH_CREATOR) {
			// draw mesh objects
			room.draw(gl);
			// draw route for NPC
			path.draw(gl);
		} else if (editorMode == Mode.TRIGGER) {
			// draw mesh objects
			room.getMeshes().drawTransparent(gl, 0.5f);
			// draw triggers
			for (AbstractTrigger trigger : room.getTriggers()) {
				trigger.draw(gl);
			}
		} else if (editorMode == Mode.RECORDER) {
			// draw mesh objects
			room.draw(gl);
			// draw bars at the top and the bottom of the screen
			rectRenderer.drawRectangle(
				0, 
				0, 
				Camera.getInstance().getViewPort().getWidth(), 
				(int) (Camera.getInstance().getViewPort().getHeight() * 0.1f)
			);		
			rectRenderer.drawRectangle(
				0, 
				Camera.getInstance().getViewPort().getHeight() - (int) (Camera.getInstance().getViewPort().getHeight() * 0.1f), 
				Camera.getInstance().getViewPort().getWidth(), 
				(int) (Camera.getInstance().getViewPort().getHeight() * 0.1f)
			);
		}
		// draw heap size
		heapDrawer.draw(gl);
	}

	private void drawPathGrid(GL gl) {
		if (room.getGround() != null) {
			room.getGround().getSearchGrid().draw(gl);
		}
	}

	@Override
	public void initResources(GLDrawable gld, GL gl, int width, int height) {
		// input handling
		input = new InputManager(this.getOGLCanvas());
		controls = new KeyBoardMouseSwitcherControls(input);
		// The second argument, 1, is passed for the R and K actions and not for the mouse actions.
		// Those toggles react once per press, while the mouse actions report held buttons.
		keyR = new InputAction("start/stop recording", 1);
		input.assignKey(keyR, KeyEvent.VK_R);
		keyK = new InputAction("switch controls mode", 1);
		input.assignKey(keyK, KeyEvent.VK_K);
		mouseBtnLeft = new InputAction("left mouse btn");
		// Mouse button codes 6 and 8 are passed as given to InputManager for the left and right
		// buttons.
		input.assignMouse(mouseBtnLeft, 6);
		mouseBtnRight = new InputAction("right mouse btn");
		input.assignMouse(mouseBtnRight, 8);
		path = new Path();
		// text renderer
		textRenderer = new TextRenderer();
		// heap size
		this.heapDrawer = new HeapSizeDrawer(40, 20);
		// rectangle
		this.rectRenderer = new RectangleRenderer(new Color4f(0.0f, 0.0f, 0.0f, 1.0f));
		// room data model
		room = new Room(input);
		// The state starts at NORMAL so that the room logic runs in its normal state while
		// editing.
		StateManager.getInstance().setState(State.NORMAL);
	}

	@Override
	public void update(long elapsedTime) {
		// camera movement
		controls.update(elapsedTime);
		// load scene
		if (pathLoadSceneFile != null) {
			// Loading runs before the mode-specific work. That way the queued entities and lights
			// in the same frame are added to the freshly reset room rather than being wiped by the
			// reset.
			loadScene();
		}
		if (editorMode == Mode.CONSTRUCTION) {
			// create sky box
			addSkyBox();
			// add objects
			addAllEntities();
			// add lights
			addAllLights();
			// position entities
			handleMeshPositioning();
			// position hotspots
			handleHotspotPositioning();
		} else if (editorMode == Mode.PATH_GRID) {
			// manipulate path grid
			handlePathGridManipulation();
		} else if (editorMode == Mode.PATH_CREATOR) {
			// create path for NPC
			handlePathCreation();
		} else if (editorMode == Mode.TRIGGER) {
			// position triggers
			handleTriggerPositioning();
		} else if (editorMode == Mode.RECORDER) {
			// switch current control mode
			if (keyK.isPressed()) {
				// Reacts to the K key only in RECORDER mode. It flips between mouse camera and the
				// other control mode each time isPressed reports true.
				if (! controls.isEnabledMouseCam()) {
					controls.setEnabledMouseCam(true);
				} else {
					controls.setEnabledMouseCam(false);
				}
			}
			// handle recording
			if (keyR.isPressed()) {
				if (! camFlightRecorder.isRecording()) {
					camFlightRecorder.start();
				} else {
					camFlightRecorder.stop();
					// A new player is built from the flight that just finished, so older
					// recordings stop being played back.
					camFlightPlayer = new CamPlayer(camFlightRecorder.getRecordedCameraFlight());
				}				
			}			
			// update recorder
			camFlightRecorder.update(elapsedTime);
			// update camera flight
			if ((camFlightPlayer != null) && (! camFlightRecorder.isRecording())) {
				camFlightPlayer.update(elapsedTime);
			}
		}
		// update room data model
		room.update(elapsedTime);
	}

	/**
	 * With this method we can mark search grid nodes as walkable or not walkable
	 */
	private void handlePathGridManipulation() {
		if (room.getGround() == null) { return; }
		// mouse position
		int x = input.getMouseX();
		int y = input.getMouseY();
		Point3D pos = CollisionFinder.getPointOfIntersection(room.getGround(), x, y);
		GridNode node = null;
		if (pos != null) {
			// Grid nodes are looked up by the ground-plane x and z of the hit point. y is ignored,
			// so the node is the one below the cursor. Outside the grid there is no node, and
			// clicks do nothing.
			node = room.getGround().getSearchGrid().getGridNode(pos.x, pos.z);
			if (node != null) {				
				textRenderer.drawString("walkable: " + node.isWalkable(), x + 10, y - 10);
			}
		}
		// left mouse button makes the node walkable, right one blocks it
		if (mouseBtnLeft.isPressed()) {
			if ((pos != null) && (node != null)) {
				if (! node.isWalkable()) {
					node.setWalkable(true);					
				}
			}
		}
		if (mouseBtnRight.isPressed()) {
			if ((pos != null) && (node != null)) {
				if (node.isWalkable()) {
					node.setWalkable(false);					
				}
			}
		}
	}

	/**
	 * NPCs can follow a path. The editor can create this paths.
	 */
	private void handlePathCreation() {
		if (room.getGround() == null) { return; }
		Point3D pos;
		if (mouseBtnLeft.isPressed()) {
			// The button is reset after one press so that each click adds exactly one path point.
			// A held button would otherwise add a point every frame.
			mouseBtnLeft.reset();
			int x = input.getMouseX();
			int y = input.getMouseY();
			pos = CollisionFinder.getPointOfIntersection(room.getGround(), x, y);
			if (pos != null) {
				path.addPoint(pos.x, pos.z);
			}
		}	
		if (mouseBtnRight.isPressed()) {
			mouseBtnRight.reset();
			// The right button undoes the last point. On an empty path it does nothing.
			if (path.getPoints().size() > 0) {
				path.getPoints().removeLast();				
			}
		}
	}

	/**
	 * With this method we can move objects in world
	 */
	private void handleMeshPositioning() {
		// left mouse button move it
		if (mouseBtnLeft.isPressed()) {
			// Returns early when no mesh is selected in the menu.
			String name = EditorMenu.getSelectedMeshName();
			if (name == null) {
				return;
			}
			// move selected mesh
			AbstractMesh selectedMesh = room.getMeshes().getMeshByName(name);
			// put the mesh to a position
			for (AbstractMesh mesh : room.getMeshes().getMeshes()) {
				// Casts the ray against every mesh except the selected one and the sky box.
				// Without that exclusion the mesh would land on itself, and the box around the
				// scene would catch every ray. When several meshes are hit, the last one in list
				// order wins, not the nearest one.
				if ((! mesh.equals(selectedMesh)) && (! (mesh instanceof SkyBox))) {
					Point3D posOnMesh = CollisionFinder.getPointOfIntersection(mesh, input.getMouseX(), input.getMouseY());
					if (posOnMesh != null) {
						selectedMesh.setPosition(posOnMesh);
					}
				}
			}
		}
	}

	/**
	 * With this method we can move hotspots in world
	 */
	private void handleHotspotPositioning() {
		// left mouse button move it
		if (mouseBtnLeft.isPressed()) {
			String scriptId = EditorMenu.getSelectedHotspotName();
			if (scriptId == null) {
				return;
			}
			// move selected hotspot
			AbstractInteractiveHotspot selectedHotspot = room.getHotspot(scriptId);
			// put the hotspot to a position
			for (AbstractMesh mesh : room.getMeshes().getMeshes()) {
				// Unlike mesh positioning, every non-sky-box mesh counts as a target here. The
				// last mesh in iteration order that the ray hits decides the hotspot position.
				if (! (mesh instanceof SkyBox)) {
					Point3D posOnGround = CollisionFinder.getPointOfIntersection(mesh, input.getMouseX(), input.getMouseY());
					if (posOnGround != null) {
						selectedHotspot.setPosition(posOnGround);
					}
				}
			}
		}
	}

	/**
	 * With this method we can move triggers
	 */
	private void handleTriggerPositioning() {
		// left mouse button move it
		if (mouseBtnLeft.isPressed()) {
			// move selected trigger
			String name = EditorMenu.getSelectedTriggerName();
			if (name == null) {
				return;
			}
			AbstractTrigger selectedTrigger = room.getTrigger(name);
			// put the trigger to a position
			if (room.getGround() != null) {
				Point3D posOnGround = CollisionFinder.getPointOfIntersection(room.getGround(), input.getMouseX(), input.getMouseY());
				if (posOnGround != null) {
					// Triggers are placed only in x and z on the ground. Their height is not taken
					// from the hit point.
					selectedTrigger.setPosition(posOnGround.x, posOnGround.z);
				}
			}
		}
	}

	/**
	 * adds the marked lights to room data model
	 */
	private void addAllLights() {
		for (DirectLightData dl : directLightsToAdd) {
			addDirectionalLight(dl);
		}
		// The lists are cleared after iteration rather than during it. Removing entries inside the
		// for-each would throw ConcurrentModificationException.
		directLightsToAdd.clear();
		for (PosLightData pl : posLightsToAdd) {
			addPositionalLight(pl);
		}
		posLightsToAdd.clear();
		for (SpotLightData sl : spotLightsToAdd) {
			addSpotLight(sl);
		}
		spotLightsToAdd.clear();
	}

	/**
	 * adds the marked entities to room data model
	 */
	private void addAllEntities() {
		for (AbstractEntityData entity : entitiesToAdd) {
			// load *.3ds, *.md2, *.txt models if necessary
			if (entity.getMesh().getFilePath() != null) {
				// The loader is picked by file extension. .3ds and .md2 match in lower or all
				// upper case only, and .txt (MilkShape ASCII) in lower case only. A path that
				// matches none of these and is not a terrain is dropped silently when the queue is
				// cleared.
				if ((entity.getMesh().getFilePath().endsWith(".3ds")) || (entity.getMesh().getFilePath().endsWith(".3DS"))) {
		        	addModel3ds(entity);
				}
				if ((entity.getMesh().getFilePath().endsWith(".md2")) || (entity.getMesh().getFilePath().endsWith(".MD2"))) {
		        	addModelMd2(entity);
				}
				if ((entity.getMesh().getFilePath().endsWith(".txt"))) {
		        	addModelMs3d(entity);
				}
				// Height-map terrains also carry a file path, the height map, so they are handled
				// inside the non-null file path branch. Ground planes have no such requirement and
				// are checked outside it.
				if (entity.getMesh() instanceof HMTerrainData) {
					addHMTerrain(entity);
				}
			}
			// add simple ground plane if necessary
			if (entity.getMesh() instanceof GroundPlaneData) {
				addGroundPlane(entity);
			}
		}
		entitiesToAdd.clear();
	}

	/**
	 * loads a Room from file
	 */
	private void loadScene() {
		// reset scene
		skyBoxData = null;		
		// Everything the import repopulates is removed first, and the menu lists are cleared to
		// match. A pending sky box is dropped so that it is not added on top of the loaded room.
		room.removeAllLights();
		room.removeAllCharacters();
		room.removeAllItems();
		room.removeAllProps();		
		room.removeAllCameraPerspectives();
		room.removeAllTriggers();
		for (AbstractInteractiveHotspot hotspot : room.getHotspots()) {
			room.removeHotspot(hotspot);
		}
		room.removeAllEntryPoints();
		for (AbstractParticleEffect effect : room.getParticleEffects()) {
			room.removeParticleEffect(effect);
		}
		// Applied now: a light destroyed after the import would switch its GL slot off for the
		// loaded light of the same number.
		room.update(0L);
		// reset menu
		EditorMenu.clearMeshList();
		EditorMenu.clearLightList();
		EditorMenu.clearCamPerspectiveList();
		EditorMenu.clearTriggersList();		
		EditorMenu.clearHotspotList();
		// import room from file
		new RoomIO(room, true).importRoom(pathLoadSceneFile);
		// Cleared after the import so the load runs only once per request.
		pathLoadSceneFile = null;
	}

	/**
	 * adds a spot light to room data model
	 * @param sl SpotLight data holder
	 */
	private void addSpotLight(SpotLightData sl) {
		SpotLight spot = new SpotLight(sl.getLightNr());
		spot.setPosition(sl.getPosition());
		spot.setRotX(sl.getRotX());
		spot.setRotY(sl.getRotY());
		spot.setCutOff(sl.getCutOff());
		spot.setExponent(sl.getExponent());
		spot.setAmbient(sl.getAmb());
		spot.setDiffuse(sl.getDiff());
		// Editor lights show their position marker so that they can be seen and selected in the
		// scene.
		spot.setShowLightPosition(true);
		// add light generator
		room.addLight(spot);
		EditorMenu.addLightToListMenu(sl.getLightNr());
	}

	/**
	 * adds a positional light to room data model
	 * @param pl PositionalLight data holder
	 */
	private void addPositionalLight(PosLightData pl) {
		PositionalLight posLight = new PositionalLight(pl.getLightNr());
		posLight.setPosition(pl.getPosition());
		posLight.setAmbient(pl.getAmb());
		posLight.setDiffuse(pl.getDiff());
		posLight.setShowLightPosition(true);
		// add light generator
		room.addLight(posLight);
		EditorMenu.addLightToListMenu(pl.getLightNr());
	}

	/**
	 * adds a directional light to room data model
	 * @param dl DirectionalLight data holder
	 */
	private void addDirectionalLight(DirectLightData dl) {
		DirectionalLight dirLight = new DirectionalLight(dl.getLightNr());
		float[] dir = dl.getDirection();
		// getDirection is expected to hold at least three components: x, y, z.
		dirLight.setDirection(dir[0], dir[1], dir[2]);
		dirLight.setAmbient(dl.getAmb());
        dirLight.setDiffuse(dl.getDiff());
        // add light generator
        room.addLight(dirLight);
        EditorMenu.addLightToListMenu(dl.getLightNr());
	}

	/**
	 * adds a GroundPlane to room data model
	 * @param entity GroundPlane data holder
	 */
	private void addGroundPlane(AbstractEntityData entity) {
		// add ground plane
		GroundPlaneData p = (GroundPlaneData) entity.getMesh();
		// An empty name or script id falls back to a placeholder text, so the menu entry and
		// lookups never get an empty string.
		GroundPlane plane = new GroundPlane(p.getSize(), p.getTexRepeat());
		plane.setPosition(p.getPosition());
		if (! entity.getMesh().getName().equals("")) {
			plane.setName(entity.getMesh().getName());
		} else {
			plane.setName("no mesh name");
		}
		if (! entity.getMesh().getTexPath().equals("")) {
			plane.setTexUnit0(
					entity.getMesh().getTexPath(), 
					true,
					entity.getMesh().getTexRot(),
					entity.getMesh().getTexFlip()
			);			
		}
		// The search grid is built from the plane's own node size. Path-grid mode and path
		// creation work only on the room ground that results from this.
		plane.initSearchGrid(p.getGridNodeSize());
		// Assumes a ground-plane entity is always queued as PropData. Any other entity type makes
		// this cast throw ClassCastException.
		PropData pdata = (PropData) entity;
		Prop prop = new Prop(plane);
		if (! pdata.getScriptId().equals("")) {
			prop.setScriptId(pdata.getScriptId());
		} else {
			prop.setScriptId("no script id");
		}
		room.addProp(prop);
		// add entity to menu
		EditorMenu.addEntityToListMenu(plane.getName() + " (prop)");
	}

	/**
	 * adds a height map terrain to room data model
	 * @param entity HMTerrain data holder
	 */
	private void addHMTerrain(AbstractEntityData entity) {
		// add prop terrain
		HMTerrainData t = (HMTerrainData) entity.getMesh();
		Terrain terrain = new Terrain(t.getFilePath(), t.getTexPath(), t.getResFactor(), t.getSmooth());
		terrain.setPosition(t.getPosition());
		if (! entity.getMesh().getName().equals("")) {
			terrain.setName(entity.getMesh().getName());
		} else {
			terrain.setName("no mesh name");
		}
		if (! entity.getMesh().getTexPath().equals("")) {
			terrain.setTexUnit0(
					entity.getMesh().getTexPath(), 
					true,
					entity.getMesh().getTexRot(),
					entity.getMesh().getTexFlip()
			);			
		}
		terrain.initSearchGrid(t.getGridNodeSize());
		// As with ground planes, terrain entities must be PropData for this cast to succeed.
		PropData pdata = (PropData) entity;
		Prop p = new Prop(terrain);
		if (! pdata.getScriptId().equals("")) {
			p.setScriptId(pdata.getScriptId());
		} else {
			p.setScriptId("no script id");
		}
		room.addProp(p);
		// add entity to menu
		EditorMenu.addEntityToListMenu(terrain.getName() + " (prop)");
	}

	/**
	 * adds a ms3d model to room data model
	 * @param entity ModelMS3DAscii data holder
	 */
	private void addModelMs3d(AbstractEntityData entity) {
		// add ms3d model
		ModelMS3DAscii model = new ModelMS3DAscii(entity.getMesh().getBoundingVolumeType());
		// Models are loaded at scale 1.0. Position and texture are applied after loading.
		model.load(entity.getMesh().getFilePath(), 1.0f);
		model.setPosition(entity.getMesh().getPosition());
		if (! entity.getMesh().getName().equals("")) {
			model.setName(entity.getMesh().getName());
		} else {
			model.setName("no mesh name");
		}
		if (! entity.getMesh().getTexPath().equals("")) {
			model.setTexUnit0(
					entity.getMesh().getTexPath(), 
					true,
					entity.getMesh().getTexRot(),
					entity.getMesh().getTexFlip()
			);			
		}
		model.setShadowEnabled(entity.getMesh().isShadowCaster());
		// The instanceof checks are independent, not else-if. An entity matching more than one
		// data type would be added once per matching role, each wrapping the same model.
		if (entity instanceof CharacterData) {
			NonPlayerCharacter c = new NonPlayerCharacter(model);
			if (! entity.getName().equals("")) {
				c.setScreenName(entity.getName());
			}
			if (! entity.getScriptId().equals("")) {
				c.setScriptId(entity.getScriptId());				
			} else {
				c.setScriptId("no script id");
			}
			// add character
			room.addCharacter(c);
			// add entity to menu
			EditorMenu.addEntityToListMenu(model.getName() + " (npc)");
		}
		if (entity instanceof ItemData) {
			ItemData idata = (ItemData) entity;
			Item i = new Item(model);
			if (! entity.getName().equals("")) {
				i.setScreenName(entity.getName());
			}
			if (! entity.getScriptId().equals("")) {
				i.setScriptId(entity.getScriptId());
			} else {
				i.setScriptId("no script id");
			}
			// An empty inventory image path leaves the item without an inventory image.
			if (! idata.getInventoryImgPath().equals("")) {
				i.setInventoryImage(idata.getInventoryImgPath());
			}
			i.setCanBePickedUp(idata.canBePickedUp());
			// add item
			room.addItem(i);
			// add entity to menu
			EditorMenu.addEntityToListMenu(model.getName() + " (item)");			
		}
		if (entity instanceof PropData) {
			PropData pdata = (PropData) entity;
			Prop p = new Prop(model);			
			if (! entity.getScriptId().equals("")) {
				p.setScriptId(pdata.getScriptId());
			} else {
				p.setScriptId("no script id");
			}
			// add prop
			room.addProp(p);
			// add entity to menu
			EditorMenu.addEntityToListMenu(model.getName() + " (prop)");			
		}
	}

	/**
	 * adds a md2 model to room data model
	 * @param entity ModelMD2 data holder
	 */
	// TODO code duplication
	private void addModelMd2(AbstractEntityData entity) {
		// add md2 model
		ModelMD2 model = new ModelMD2(entity.getMesh().getSmooth(), entity.getMesh().getBoundingVolumeType());
		model.load(entity.getMesh().getFilePath(), 1.0f);
		model.setPosition(entity.getMesh().getPosition());
		if (! entity.getMesh().getName().equals("")) {
			model.setName(entity.getMesh().getName());
		} else {
			model.setName("no mesh name");
		}
		if (! entity.getMesh().getTexPath().equals("")) {
			model.setTexUnit0(
					entity.getMesh().getTexPath(), 
					true,
					entity.getMesh().getTexRot(),
					entity.getMesh().getTexFlip()
			);			
		}
		model.setShadowEnabled(entity.getMesh().isShadowCaster());
		if (entity instanceof CharacterData) {
			NonPlayerCharacter c = new NonPlayerCharacter(model);
			if (! entity.getName().equals("")) {
				c.setScreenName(entity.getName());
			}
			if (! entity.getScriptId().equals("")) {
				c.setScriptId(entity.getScriptId());				
			} else {
				c.setScriptId("no script id");
			}
			// add character
			room.addCharacter(c);
			// add entity to menu
			EditorMenu.addEntityToListMenu(model.getName() + " (npc)");			
		}
		if (entity instanceof ItemData) {
			ItemData idata = (ItemData) entity;
			Item i = new Item(model);
			if (! entity.getName().equals("")) {
				i.setScreenName(entity.getName());
			}
			if (! entity.getScriptId().equals("")) {
				i.setScriptId(entity.getScriptId());
			} else {
				i.setScriptId("no script id");
			}
			if (! idata.getInventoryImgPath().equals("")) {
				i.setInventoryImage(idata.getInventoryImgPath());
			}
			i.setCanBePickedUp(idata.canBePickedUp());
			// add item
			room.addItem(i);
			// add entity to menu
			EditorMenu.addEntityToListMenu(model.getName() + " (item)");			
		}
		if (entity instanceof PropData) {
			PropData pdata = (PropData) entity;
			Prop p = new Prop(model);			
			if (! entity.getScriptId().equals("")) {
				p.setScriptId(entity.getScriptId());
			} else {
				p.setScriptId("no script id");
			}
			// add prop
			room.addProp(p);
			// add entity to menu
			EditorMenu.addEntityToListMenu(model.getName() + " (prop)");			
		}
	}
	
	/**
	 * adds a 3ds model to room data model
	 * @param entity Model3DS data holder
	 */
	private void addModel3ds(AbstractEntityData entity) {
		// add model 3ds
		Model3DS model = new Model3DS(entity.getMesh().getSmooth(), entity.getMesh().getBoundingVolumeType());
		model.load(entity.getMesh().getFilePath(), 1.0f);
		model.setPosition(entity.getMesh().getPosition());
		if (! entity.getMesh().getName().equals("")) {
			model.setName(entity.getMesh().getName());
		} else {
			model.setName("no mesh name");
		}
		if (! entity.getMesh().getTexPath().equals("")) {
			model.setTexUnit0(
					entity.getMesh().getTexPath(), 
					true,
					entity.getMesh().getTexRot(),
					entity.getMesh().getTexFlip()
			);			
		}
		model.setShadowEnabled(entity.getMesh().isShadowCaster());
		if (entity instanceof CharacterData) {
			NonPlayerCharacter c = new NonPlayerCharacter(model);
			if (! entity.getName().equals("")) {
				c.setScreenName(entity.getName());
			}
			if (! entity.getScriptId().equals("")) {
				c.setScriptId(entity.getScriptId());				
			} else {
				c.setScriptId("no script id");
			}
			// add character
			room.addCharacter(c);
			// add entity to menu
			EditorMenu.addEntityToListMenu(model.getName() + " (npc)");			
		}
		if (entity instanceof ItemData) {
			ItemData idata = (ItemData) entity;
			Item i = new Item(model);
			if (! idata.getName().equals("")) {
				i.setScreenName(entity.getName());
			}
			if (! idata.getScriptId().equals("")) {
				i.setScriptId(idata.getScriptId());
			} else {
				i.setScriptId("no script id");
			}
			if (! idata.getInventoryImgPath().equals("")) {
				i.setInventoryImage(idata.getInventoryImgPath());
			}
			i.setCanBePickedUp(idata.canBePickedUp());
			// add item
			room.addItem(i);
			// add entity to menu
			EditorMenu.addEntityToListMenu(model.getName() + " (item)");			
		}
		if (entity instanceof PropData) {
			PropData pdata = (PropData) entity;
			Prop p = new Prop(model);			
			if (! pdata.getScriptId().equals("")) {
				p.setScriptId(pdata.getScriptId());
			} else {
				p.setScriptId("no script id");
			}
			// add prop
			room.addProp(p);
			// add entity to menu
			EditorMenu.addEntityToListMenu(model.getName() + " (prop)");			
		}
	}

	/**
	 * adds a sky box to room data model
	 */
	private void addSkyBox() {
		if (skyBoxData != null) {
			// A 5x5x5 box standing on y = 0. Shifting it down by half its height, -2.5, centres it
			// on the origin.
			SkyBox skyBox = new SkyBox(5.0f, 5.0f, 5.0f);			
			// Faces map like this: +Z south, -Z north, +X east, -X west, +Y top, -Y bottom. An
			// empty path leaves that face untextured.
			if (! skyBoxData.getPosZ().equals("")) {
				skyBox.setTextureSouth(skyBoxData.getPosZ());
			}
			if (! skyBoxData.getNegZ().equals("")) {
				skyBox.setTextureNorth(skyBoxData.getNegZ());
			}
			if (! skyBoxData.getPosX().equals("")) {
				skyBox.setTextureEast(skyBoxData.getPosX());
			}
			if (! skyBoxData.getNegX().equals("")) {
				skyBox.setTextureWest(skyBoxData.getNegX());
			}
			if (! skyBoxData.getPosY().equals("")) {
				skyBox.setTextureTop(skyBoxData.getPosY());
			}
			if (! skyBoxData.getNegY().equals("")) {
				skyBox.setTextureBottom(skyBoxData.getNegY());
			}
			skyBox.setName("sky box");
			// init runs after all textures are set and before the position correction.
			skyBox.init();
			// correct sky box position
			skyBox.setPosY(-2.5f);
			Prop prop = new Prop(skyBox);
			room.addProp(prop);
			// Consumed, so the sky box is added once rather than every frame.
			skyBoxData = null;
		}
	}

	public static void main(String[] args) {
		// Turns off Java2D's DirectDraw pipeline, a common setting when mixing an OpenGL canvas
		// with Swing components.
		System.setProperty("sun.java2d.noddraw", "true");
		WorldEditor editor = new WorldEditor("Rico Engine World Editor (by Alex Sample)");
		// The start camera is raised 10 units and pulled back 50 units. The near clip plane is 0.1
		// and the far clip plane is 2000.
		editor.initCamera(0.0f, 10.0f, 50.0f, 0.0f, 0.0f, 0.1f, 2000.0f);
		editor.setDisplayFPS(true);
		editor.enableBackFaceCulling();
		editor.getMainFrame().add(new EditorMenu(), BorderLayout.EAST);
		editor.getMainFrame().add(new MainMenuBar(editor.getMainFrame()), BorderLayout.NORTH);
		editor.start(editor);
	}

	/**
	 * some job queue methods for adding newly created entities 
	 * @param entity mesh entity to add
	 */
	public static void markEntityForAdding(AbstractEntityData entity) {
		// These static methods only queue work. The actual room changes happen later inside
		// update(), on the render loop, so GL resources are created there.
		entitiesToAdd.add(entity);
	}
	public static void markSkyBoxForAdding(SkyBoxData sb) {
		skyBoxData = sb;
	}
	public static void markDirectLightForAdding(DirectLightData dl) {
		directLightsToAdd.add(dl);
	}
	public static void markPosLightForAdding(PosLightData pl) {
		posLightsToAdd.add(pl);
	}
	public static void markSpotLightForAdding(SpotLightData sl) {
		spotLightsToAdd.add(sl);
	}
	public static void markLoadScene(String path) {
		pathLoadSceneFile = path;
	}
	/**
	 * The mode switch takes effect on the next update and draw. Anything still queued is not
	 * applied until CONSTRUCTION mode is active again.
	 */
	public static void setMode(Mode mode) {
		editorMode = mode;
	}

}
