package de.dorsalin.adventure.structure;

import de.dorsalin.adventure.entity.AbstractEntity;
import de.dorsalin.adventure.entity.EntityDistanceToCameraComparator;
import de.dorsalin.adventure.entity.character.NonPlayerCharacter;
import de.dorsalin.adventure.entity.character.PlayableCharacter;
import de.dorsalin.adventure.entity.hotspot.AbstractInteractiveHotspot;
import de.dorsalin.adventure.entity.hotspot.HotspotDistanceToCameraComparator;
import de.dorsalin.adventure.entity.item.Item;
import de.dorsalin.adventure.entity.prop.Prop;
import de.dorsalin.adventure.enums.State;
import de.dorsalin.adventure.main.ShootOut3DMain;
import de.dorsalin.adventure.script.ScriptInterpreter;
import de.dorsalin.adventure.script.trigger.AbstractTrigger;
import de.dorsalin.editor.io.RoomIO;
import de.dorsalin.engine.camera.Camera;
import de.dorsalin.engine.camera.CameraPerspective;
import de.dorsalin.engine.controller.ControllerIface;
import de.dorsalin.engine.effect.light.LightIface;
import de.dorsalin.engine.effect.light.ogllight.AbstractLight;
import de.dorsalin.engine.effect.light.ogllight.DirectionalLight;
import de.dorsalin.engine.effect.light.ogllight.PositionalLight;
import de.dorsalin.engine.effect.light.ogllight.SpotLight;
import de.dorsalin.engine.effect.particle.AbstractParticleEffect;
import de.dorsalin.engine.effect.particle.ParticleEffectContainer;
import de.dorsalin.engine.effect.texproj.TextureProjector;
import de.dorsalin.engine.geometry.AbstractGroundMesh;
import de.dorsalin.engine.geometry.AbstractMesh;
import de.dorsalin.engine.geometry.MeshContainer;
import de.dorsalin.engine.geometry.Point3D;
import de.dorsalin.engine.input.InputManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import javax.media.opengl.GL;

/**
 * <p>
 * A <code>Room</code> is one single location holding the player, characters,
 * <code>Item</code>s, props, <code>HotSpot</code>s, lights, triggers and
 * <code>EntryPoint</code>s. Additions and removals are queued and applied on
 * the next update.
 * </p>
 * 
 */
public class Room {

    /**
     * Path of the room description loaded by the two-argument constructor; null when the room was
     * built empty.
     */
    private String roomFile = null;
    private String scriptId = null;
    private String scriptFile = null;
    private Chapter assignedChapter = null;
    /**
     * Set to true at the end of every draw, so it becomes true after the first rendered frame and
     * is never reset here.
     */
    private boolean hasBeenEnteredAlready = false;

    private MeshContainer meshes = null;
    /**
     * The most recently added prop whose mesh is an AbstractGroundMesh; a later ground prop
     * replaces an earlier one, and removing the prop does not clear this field.
     */
    private AbstractGroundMesh ground = null;
    private ParticleEffectContainer effects = null;
    private PlayableCharacter player = null;

    /**
     * Each live collection below has a matching ToAdd and ToRemove queue. Callers may iterate the
     * live lists (for example triggers or controllers during update) while scripts add or remove
     * entries, so changes are only queued and are merged in update.
     */
    private LinkedList<LightIface> lights = null;
    private LinkedList<LightIface> lightsToAdd = null;
    private LinkedList<LightIface> lightsToRemove = null;
    /**
     * Only used by draw for the SHADOW_MATRIX and SHADOW_MAP modes; while null, those modes draw
     * no meshes at all.
     */
    private PositionalLight shadowRefLight = null;

    private ArrayList<NonPlayerCharacter> characters = null;
    private ArrayList<NonPlayerCharacter> charactersToAdd = null;
    private ArrayList<NonPlayerCharacter> charactersToRemove = null;

    private ArrayList<TextureProjector> texProjectors = null;
    private ArrayList<TextureProjector> texProjectorsToAdd = null;
    private ArrayList<TextureProjector> texProjectorsToRemove = null;

    private ArrayList<Prop> props = null;
    private ArrayList<Prop> propsToAdd = null;
    private ArrayList<Prop> propsToRemove = null;
    private ArrayList<Item> items = null;
    private ArrayList<Item> itemsToAdd = null;
    private ArrayList<Item> itemsToRemove = null;

    private ArrayList<AbstractTrigger> triggers = null;
    private ArrayList<AbstractTrigger> triggersToAdd = null;
    private ArrayList<AbstractTrigger> triggersToRemove = null;

    private ArrayList<AbstractInteractiveHotspot> hotspots = null;
    private ArrayList<AbstractInteractiveHotspot> hotspotsToAdd = null;
    private ArrayList<AbstractInteractiveHotspot> hotspotsToRemove = null;

    private ArrayList<EntryPoint> entryPoints = null;
    private ArrayList<EntryPoint> entryPointsToAdd = null;
    private ArrayList<EntryPoint> entryPointsToRemove = null;

    private ArrayList<ControllerIface> controllers = null;
    private ArrayList<ControllerIface> controllersToAdd = null;
    private ArrayList<ControllerIface> controllersToRemove = null;

    /**
     * Keyed by perspective id; a LinkedHashMap keeps insertion order, and adding an existing id
     * replaces that perspective in place.
     */
    private LinkedHashMap<Integer, CameraPerspective> camPerspectives = null;
    private int initialCamPerspective = 0;

    private HotspotDistanceToCameraComparator hotspotComparator = null;
    private EntityDistanceToCameraComparator propComparator = null;

    private InputManager inputManager = null;

    /**
     * Default constructor
     * 
     * @param input
     */
    public Room(InputManager input) {
	meshes = new MeshContainer();
	effects = new ParticleEffectContainer();
	lights = new LinkedList<LightIface>();
	lightsToAdd = new LinkedList<LightIface>();
	lightsToRemove = new LinkedList<LightIface>();
	texProjectors = new ArrayList<TextureProjector>();
	texProjectorsToAdd = new ArrayList<TextureProjector>();
	texProjectorsToRemove = new ArrayList<TextureProjector>();
	characters = new ArrayList<NonPlayerCharacter>();
	charactersToAdd = new ArrayList<NonPlayerCharacter>();
	charactersToRemove = new ArrayList<NonPlayerCharacter>();
	items = new ArrayList<Item>();
	itemsToAdd = new ArrayList<Item>();
	itemsToRemove = new ArrayList<Item>();
	props = new ArrayList<Prop>();
	propsToAdd = new ArrayList<Prop>();
	propsToRemove = new ArrayList<Prop>();
	triggers = new ArrayList<AbstractTrigger>();
	triggersToAdd = new ArrayList<AbstractTrigger>();
	triggersToRemove = new ArrayList<AbstractTrigger>();
	hotspots = new ArrayList<AbstractInteractiveHotspot>();
	hotspotsToAdd = new ArrayList<AbstractInteractiveHotspot>();
	hotspotsToRemove = new ArrayList<AbstractInteractiveHotspot>();
	entryPoints = new ArrayList<EntryPoint>();
	entryPointsToAdd = new ArrayList<EntryPoint>();
	entryPointsToRemove = new ArrayList<EntryPoint>();
	controllers = new ArrayList<ControllerIface>();
	controllersToAdd = new ArrayList<ControllerIface>();
	controllersToRemove = new ArrayList<ControllerIface>();
	camPerspectives = new LinkedHashMap<Integer, CameraPerspective>();
	hotspotComparator = new HotspotDistanceToCameraComparator();
	propComparator = new EntityDistanceToCameraComparator();
	inputManager = input;
    }

    /**
     * Constructor
     * 
     * @param roomFile
     * @param input
     */
    public Room(String roomFile, InputManager input) {
	// All collections must exist before RoomIO fills them, so the plain constructor runs first.
	this(input);
	this.roomFile = roomFile;
	RoomIO rIo = new RoomIO(this, false);
	// Imported entities pass through the add methods and so sit in the ToAdd queues until the
	// first update call.
	rIo.importRoom(this.roomFile);
    }

    /**
     * @param scriptId
     *            the scriptId to set
     */
    public void setScriptId(String scriptId) {
	this.scriptId = scriptId;
    }

    /**
     * @return the scriptId
     */
    public String getScriptId() {
	return scriptId;
    }

    /**
     * @return the scriptInterpreter
     */
    public ScriptInterpreter getScriptInterpreter() {
	// Throws NullPointerException when no chapter has been assigned yet.
	return getChapter().getScriptInterpreter();
    }

    /**
     * @param scriptFile
     *            the scriptFile to set
     */
    public void setScriptFile(String scriptFile) {
	this.scriptFile = scriptFile;
    }

    /**
     * @return the scriptFile
     */
    public String getScriptFile() {
	return scriptFile;
    }

    /**
     * @return the hasBeenEnteredAlready
     */
    public boolean hasBeenEnteredAlready() {
	return hasBeenEnteredAlready;
    }

    /**
     * Sets the initially active camera perspective
     * 
     * @param initialCam
     */
    public void setInitialCamPerspective(int initialCam) {
	this.initialCamPerspective = initialCam;
    }

    /**
     * @return initial Camera Perspective
     */
    public int getInitialCamPerspective() {
	return initialCamPerspective;
    }

    /**
     * Returns the assigned chapter of this room
     * 
     * @return Chapter this room is assigned to
     */
    public Chapter getChapter() {
	return assignedChapter;
    }

    /**
     * Sets the chapter this room is assigned to
     * 
     * @param chapter
     */
    protected void setChapter(Chapter chapter) {
	assignedChapter = chapter;
    }

    /**
     * Adds a trigger to this room
     * 
     * @param trigger
     */
    public void addTrigger(AbstractTrigger trigger) {
	// queued, applied on the next update
	triggersToAdd.add(trigger);
    }

    /**
     * Removes a trigger from this room
     * 
     * @param trigger
     */
    public void removeTrigger(AbstractTrigger trigger) {
	triggersToRemove.add(trigger);
    }

    /**
     * Removes a certain trigger from this room identified by its script id
     * 
     * @param triggerName
     */
    public void removeTrigger(String triggerName) {
	// If no trigger matches, null is queued; removeAll then just removes nothing.
	triggersToRemove.add(getTrigger(triggerName));
    }

    /**
     * Returns the desired Trigger or null if the Trigger could not be found
     * among the list of triggers assigned to this room.
     * 
     * @param triggerName
     * @return
     */
    public AbstractTrigger getTrigger(String triggerName) {
	// Searches only triggers already merged by update; a trigger added since the last update is
	// not found.
	for (AbstractTrigger trigger : triggers) {
	    if (triggerName.equals(trigger.getScriptId())) {
		return trigger;
	    }
	}
	return null;
    }

    /**
     * Returns a List of all Triggers associated with this room.
     * 
     * @return List of associated Triggers
     */
    public List<AbstractTrigger> getTriggers() {
	return triggers;
    }

    /**
     * Removes all Triggers of this room
     */
    public void removeAllTriggers() {
	// Only live triggers are queued; triggers still waiting in the add queue are added on the next
	// update anyway.
	for (int i = 0; i < triggers.size(); i++) {
	    triggersToRemove.add(triggers.get(i));
	}
    }

    /**
     * Adds a light to this room
     * 
     * @param light
     */
    public void addLight(LightIface light) {
	// queued, applied on the next update
	lightsToAdd.add(light);
    }

    /**
     * Removes a light from this room
     * 
     * @param light
     */
    public void removeLight(LightIface light) {
	lightsToRemove.add(light);
    }

    /**
     * Returns all lights associated with this room.
     * 
     * @return
     */
    public LinkedList<LightIface> getLights() {
	return lights;
    }

    /**
     * Returns a registered light identified by number. If nothing is found
     * null will be returned.
     * 
     * @return
     */
    public LightIface getLight(int nr) {
	// Returns the first match in list order. Lights that are not AbstractLight, or are none of the
	// three checked subclasses, are never matched, even with the same number.
	for (LightIface light : lights) {
	    if (light instanceof AbstractLight) {
		if (light instanceof DirectionalLight) {
		    DirectionalLight dir = (DirectionalLight) light;
		    if (dir.getLightNr() == nr) {
			return dir;
		    }
		}
		if (light instanceof PositionalLight) {
		    PositionalLight pos = (PositionalLight) light;
		    if (pos.getLightNr() == nr) {
			return pos;
		    }
		}
		if (light instanceof SpotLight) {
		    SpotLight spot = (SpotLight) light;
		    if (spot.getLightNr() == nr) {
			return spot;
		    }
		}
	    }
	}

	return null;
    }

    /**
     * Removes all Lights of this room
     */
    public void removeAllLights() {
	for (int i = 0; i < lights.size(); i++) {
	    lightsToRemove.add(lights.get(i));
	}
    }

    /**
     * Sets a reference to a light which helps creating shadows
     * 
     * @param refLight
     */
    public void setShadowReferenceLight(PositionalLight refLight) {
	shadowRefLight = refLight;
    }

    /**
     * Returns the current reference light which helps creating shadows
     * 
     * @return
     */
    public PositionalLight getShadowReferenceLight() {
	return shadowRefLight;
    }

    /**
     * Adds a texture projector to this room
     * 
     * @param proj
     */
    public void addTexProjector(TextureProjector proj) {
	// queued, applied on the next update
	texProjectorsToAdd.add(proj);
    }

    /**
     * Removes a texture projector from this room
     * 
     * @param proj
     */
    public void removeTexProjector(TextureProjector proj) {
	texProjectorsToRemove.add(proj);
    }

    /**
     * Returns all texture projectors associated with this room
     * 
     * @return
     */
    public List<TextureProjector> getTexProjectors() {
	return texProjectors;
    }

    /**
     * Adds a <code>Camera Perspective</code> to this room
     * 
     * @param cam
     * @param id
     */
    public void addCameraPerspective(CameraPerspective cam, int id) {
	// Takes effect at once, unlike the queued entity collections.
	camPerspectives.put(id, cam);
    }

    /**
     * Removes an existing <code>Camera Perspective</code> by id of this room
     * 
     * @param id
     */
    public void removeCameraPerspective(int id) {
	camPerspectives.remove(id);
    }

    /**
     * Removes all <code>Camera Perspective</code>s of this room
     */
    public void removeAllCameraPerspectives() {
	camPerspectives.clear();
    }

    /**
     * Returns all Camera Perspectives for this room
     * 
     * @return
     */
    public LinkedHashMap<Integer, CameraPerspective> getCameraPerspectives() {
	return camPerspectives;
    }

    /**
     * Adds a new <code>Entry Point</code> to this room. An
     * <code>Entry Point</code> places a player entering this room.
     * 
     * @param ep
     */
    public void addEntryPoint(EntryPoint ep) {
	// queued, applied on the next update
	entryPointsToAdd.add(ep);
    }

    /**
     * Removes an existing <code>Entry Point</code> from this room
     * 
     * @param ep
     */
    public void removeEntryPoint(EntryPoint ep) {
	entryPointsToRemove.add(ep);
    }

    /**
     * Removes all <code>Entry Point</code>s from this room
     */
    public void removeAllEntryPoints() {
	// Entry points still waiting in the add queue are not included and are added on the next
	// update.
	entryPointsToRemove.addAll(entryPoints);
    }

    /**
     * Returns an <code>Entry Point</code> by script id from this room
     * 
     * @param scriptId
     * @return {@link de.dorsalin.adventure.structure.EntryPoint}
     */
    public EntryPoint getEntryPoint(String scriptId) {
	// scriptId must not be null. Entry points added since the last update are not yet searchable.
	for (EntryPoint ep : entryPoints) {
	    if (scriptId.equals(ep.getScriptId())) {
		return ep;
	    }
	}

	return null;
    }

    /**
     * Returns all <code>Entry Point</code>s of this room
     * 
     * @return
     */
    public List<EntryPoint> getEntryPoints() {
	return entryPoints;
    }

    /**
     * Adds a <code>ControllerIface</code> to the entities of this room
     * @param cntr
     */
    public void addController(ControllerIface cntr) {
	// queued, applied on the next update
	controllersToAdd.add(cntr);
    }

    /**
     * Removes a <code>ControllerIface</code> from the entities of this room
     * @param cntr
     */
    public void removeController(ControllerIface cntr) {
	controllersToRemove.add(cntr);
    }

    /**
     * Removes all <code>ControllerIface</code>s from the entities of this room
     */
    public void removeControllers() {
	// Controllers queued for adding but not yet merged still become active on the next update.
	controllersToRemove.addAll(controllers);
    }

    /**
     * Returns all controllers of this room
     * @return
     */
    public List<ControllerIface> getControllers() {
	return controllers;
    }

    /**
     * Sets the main player for this room
     * 
     * @param player
     */
    public void setPlayer(PlayableCharacter player) {
	this.player = player;
	// Checks before adding so that re-entering the same room does not put the player mesh into the
	// container twice.
	if (!meshes.getMeshes().contains(player.getMesh())) {
	    meshes.add(player.getMesh());
	}
	this.player.setRoom(this);
    }

    /**
     * Sets the main player for this room by moving between two rooms using an
     * entry point
     * 
     * @param player
     * @param entryPointId
     */
    public void setPlayer(PlayableCharacter player, String entryPointId) {
	this.player = player;
	if (!meshes.getMeshes().contains(player.getMesh())) {
	    meshes.add(player.getMesh());
	}
	// Throws NullPointerException if no merged entry point has this id, so the room must have been
	// updated at least once after its entry points were added.
	EntryPoint ep = getEntryPoint(entryPointId);
	player.getMesh().setPosition(ep.getPosition());
	player.getMesh().setRotation(ep.getRotation());
	this.player.setRoom(this);
    }

    /**
     * Gets the associated player of this room
     * 
     * @return
     */
    public PlayableCharacter getPlayer() {
	return player;
    }

    /**
     * Removes the main player of this room
     */
    public void removePlayer() {
	if (player == null)
	    return;

	// Clears the back-reference first, so the character no longer points at this room. The player
	// mesh stays in the mesh container.
	player.setRoom(null);
	player = null;
    }

    /**
     * Adds a characters to this room. This will add his mesh to the
     * <code>MeshContainer</code> automatically to make it visible.
     * 
     * @param character
     */
    public void addCharacter(NonPlayerCharacter character) {
	charactersToAdd.add(character);
	// The mesh joins the container at once, so it is updated and drawn before the character
	// appears in the characters list.
	meshes.add(character.getMesh());
	character.setRoom(this);
    }
    
    /**
     * Removes a character from this room. This will remove his mesh from the
     * <code>MeshContainer</code> automatically to make it invisible.
     * 
     * @param character
     */
    public void removeCharacter(NonPlayerCharacter character) {
	charactersToRemove.add(character);
	// The mesh leaves the container at once; the character's mesh is destroyed later in update.
	meshes.remove(character.getMesh());
    }

    /**
     * Returns all associated characters
     * 
     * @return
     */
    public ArrayList<NonPlayerCharacter> getCharacters() {
	return characters;
    }

    /**
     * Returns the associated character by script id if existing, otherwise null
     * 
     * @param scriptId
     * @return
     */
    public NonPlayerCharacter getCharacter(String scriptId) {
	for (NonPlayerCharacter c : characters) {
	    if (scriptId.equals(c.getScriptId())) {
		return c;
	    }
	}
	return null;
    }

    /**
     * Removes all characters
     */
    public void removeAllCharacters() {
	// Only merged characters are queued; removeCharacter takes their meshes out of the container.
	for (int i = 0; i < characters.size(); i++) {
	    removeCharacter(characters.get(i));
	}
    }

    /**
     * Adds a item to this room. This will add his mesh to the
     * <code>MeshContainer</code> automatically to make it visible.
     * 
     * @param item
     */
    public void addItem(Item item) {
	itemsToAdd.add(item);
	// Unlike addCharacter, the item gets no back-reference to this room.
	meshes.add(item.getMesh());
    }

    /**
     * Removes a item from this room. This will remove his mesh from the
     * <code>MeshContainer</code> automatically to make it invisible.
     * 
     * @param item
     */
    public void removeItem(Item item) {
	itemsToRemove.add(item);
	meshes.remove(item.getMesh());
    }

    /**
     * Returns all associated items
     * 
     * @return
     */
    public ArrayList<Item> getItems() {
	return items;
    }

    /**
     * Removes all items
     */
    public void removeAllItems() {
	for (int i = 0; i < items.size(); i++) {
	    removeItem(items.get(i));
	}
    }

    /**
     * Adds a prop to this room. This will add his mesh to the
     * <code>MeshContainer</code> automatically to make it visible.
     * 
     * @param prop
     */
    public void addProp(Prop prop) {
	propsToAdd.add(prop);
	meshes.add(prop.getMesh());
	// A ground mesh becomes the walkable ground as soon as the prop is added, before update merges
	// the prop.
	if (prop.getMesh() instanceof AbstractGroundMesh) {
	    this.ground = (AbstractGroundMesh) prop.getMesh();
	}
    }

    /**
     * Removes a prop from this room. This will also remove his mesh from the
     * <code>MeshContainer</code> automatically to make it invisible.
     * 
     * @param prop
     */
    public void removeProp(Prop prop) {
	propsToRemove.add(prop);
	meshes.remove(prop.getMesh());
    }

    /**
     * Returns all associated props
     * 
     * @return
     */
    public ArrayList<Prop> getProps() {
	return props;
    }

    /**
     * Removes all props
     */
    public void removeAllProps() {
	for (int i = 0; i < props.size(); i++) {
	    removeProp(props.get(i));
	}
    }

    /**
     * Adds a <code>Particle Effect</code> to the
     * <code>ParticleEffectContainer</code> to make it visible
     * 
     * @param effect
     */
    public void addParticleEffect(AbstractParticleEffect effect) {
	// Particle effects are not queued; the container changes immediately.
	effects.add(effect);
    }

    /**
     * Removes a <code>Particle Effect</code> from the
     * <code>ParticleEffectContainer</code> to make it invisible
     * 
     * @param effect
     */
    public void removeParticleEffect(AbstractParticleEffect effect) {
	effects.remove(effect);
    }

    /**
     * Returns all associated <code>Particle Effect</code>s
     * 
     * @return
     */
    public List<AbstractParticleEffect> getParticleEffects() {
	return effects.getEffects();
    }

    /**
     * Adds a <code>Hot Spot</code> to this room
     * 
     * @param hs
     */
    public void addHotspot(AbstractInteractiveHotspot hs) {
	// queued, applied on the next update
	hotspotsToAdd.add(hs);
    }

    /**
     * Removes a <code>Hot Spot</code> from this room
     * 
     * @param hs
     */
    public void removeHotspot(AbstractInteractiveHotspot hs) {
	hotspotsToRemove.add(hs);
    }

    /**
     * Removes a <code>HotSpot</code> from this room by script id
     * 
     * @param scriptId
     */
    public void removeHotspot(String scriptId) {
	// If no hotspot matches, null is queued and removal does nothing.
	hotspotsToRemove.add(getHotspot(scriptId));
    }

    /**
     * Returns a <code>Hot Spot</code> from this room by script id
     * 
     * @param scriptId
     * @return
     */
    public AbstractInteractiveHotspot getHotspot(String scriptId) {
	for (AbstractInteractiveHotspot hs : hotspots) {
	    if (scriptId.equals(hs.getScriptId())) {
		return hs;
	    }
	}

	return null;
    }

    /**
     * Returns a <code>Hot Spot</code> from this room if mouse is over this hot
     * spot
     * 
     * @param screenX
     * @param screenY
     * @return
     */
    public AbstractInteractiveHotspot getHotspot(int screenX, int screenY) {
	// Hotspots are sorted by camera distance in update, so the first hit in list order wins.
	for (AbstractInteractiveHotspot hot : hotspots) {
	    if (hot.isMouseOverHotspot(screenX, screenY)) {
		return hot;
	    }
	}

	return null;
    }

    /**
     * Returns all the <code>Hot Spot</code>s associated with this room
     * 
     * @return
     */
    public List<AbstractInteractiveHotspot> getHotspots() {
	return hotspots;
    }

    /**
     * Returns the <code>Ground</code> on which the player will be able to move
     * his player model.
     * 
     * @return
     */
    public AbstractGroundMesh getGround() {
	return ground;
    }

    /**
     * Returns all <code>Mesh</code>es associated with this room
     * 
     * @return
     */
    public MeshContainer getMeshes() {
	return meshes;
    }

    /**
     * Returns a <code>AbstractEntity</code> from this room by <code>AbstractMesh</code>
     * @param mesh
     * @return
     */
    public AbstractEntity getEntityByMesh(AbstractMesh mesh) {
	// build list of all AbstractEntities this room contains
	ArrayList<AbstractEntity> entities = new ArrayList<AbstractEntity>();
	entities.addAll(this.characters);
	entities.addAll(this.items);
	entities.addAll(this.props);

	AbstractEntity seekedEntity = null;
	for (AbstractEntity entity : entities) {
	    // Compared by identity, not equals, so only the very mesh instance matches.
	    if (mesh == entity.getMesh()) {
		seekedEntity = entity;
		break;
	    }
	}

	return seekedEntity;
    }

    /**
     * Update all entities of this room
     * 
     * @param elapsedTime
     */
    public void update(long elapsedTime) {
	// organize hot spots regarding their position towards the camera
	Collections.sort(hotspots, hotspotComparator);
	// organize props regarding their position towards the camera
	Collections.sort(props, propComparator);

	// For each kind, removals are applied before additions. An object queued for both in the same
	// frame is removed and then added again; for lights, characters, items and props it is also
	// destroyed first.
	if (lightsToRemove.size() > 0) {
	    // remove lights which were queued for removal
	    lights.removeAll(lightsToRemove);
	    // destroy removed lights
	    for (int i = 0; i < lightsToRemove.size(); i++) {
		// Lights are destroyed only after leaving the list, so draw never binds a destroyed light.
		lightsToRemove.get(i).destroy();
	    }
	    lightsToRemove.clear();
	}
	if (lightsToAdd.size() > 0) {
	    // add lights which were queued
	    lights.addAll(lightsToAdd);
	    lightsToAdd.clear();
	}
	if (texProjectorsToRemove.size() > 0) {
	    // remove texture projectors which were queued for removal
	    texProjectors.removeAll(texProjectorsToRemove);
	    texProjectorsToRemove.clear();
	}
	if (texProjectorsToAdd.size() > 0) {
	    // add texture projectors which were queued
	    texProjectors.addAll(texProjectorsToAdd);
	    texProjectorsToAdd.clear();
	}
	if (charactersToRemove.size() > 0) {
	    // remove entities which were queued for removal
	    characters.removeAll(charactersToRemove);
	    for (int i = 0; i < charactersToRemove.size(); i++) {
		// Only the mesh is destroyed, not the character object itself.
		charactersToRemove.get(i).getMesh().destroy();
	    }
	    charactersToRemove.clear();
	}
	if (charactersToAdd.size() > 0) {
	    // add entities which were queued
	    characters.addAll(charactersToAdd);
	    charactersToAdd.clear();
	}
	if (itemsToRemove.size() > 0) {
	    // remove entities which were queued for removal
	    items.removeAll(itemsToRemove);
	    for (int i = 0; i < itemsToRemove.size(); i++) {
		itemsToRemove.get(i).getMesh().destroy();
	    }
	    itemsToRemove.clear();
	}
	if (itemsToAdd.size() > 0) {
	    // add entities which were queued
	    items.addAll(itemsToAdd);
	    itemsToAdd.clear();
	}
	if (propsToRemove.size() > 0) {
	    // remove entities which were queued for removal
	    props.removeAll(propsToRemove);
	    // destroy removed props
	    for (int i = 0; i < propsToRemove.size(); i++) {
		// Props are destroyed as a whole, unlike characters and items, where only the mesh is
		// destroyed.
		propsToRemove.get(i).destroy();
	    }
	    propsToRemove.clear();
	}
	if (propsToAdd.size() > 0) {
	    // add entities which were queued
	    props.addAll(propsToAdd);
	    propsToAdd.clear();
	}
	if (triggersToRemove.size() > 0) {
	    // remove triggers which were queued for removal
	    triggers.removeAll(triggersToRemove);
	    triggersToRemove.clear();
	}
	if (triggersToAdd.size() > 0) {
	    // add triggers which were queued
	    triggers.addAll(triggersToAdd);
	    triggersToAdd.clear();
	}
	if (hotspotsToRemove.size() > 0) {
	    // remove hot spots which were queued for removal
	    hotspots.removeAll(hotspotsToRemove);
	    hotspotsToRemove.clear();
	}
	if (hotspotsToAdd.size() > 0) {
	    // add hot spots which were queued
	    hotspots.addAll(hotspotsToAdd);
	    hotspotsToAdd.clear();
	}
	if (entryPointsToRemove.size() > 0) {
	    // remove entry points which were queued for removal
	    entryPoints.removeAll(entryPointsToRemove);
	    entryPointsToRemove.clear();
	}
	if (entryPointsToAdd.size() > 0) {
	    // add entry points which were queued
	    entryPoints.addAll(entryPointsToAdd);
	    entryPointsToAdd.clear();
	}
	if (controllersToRemove.size() > 0) {
	    // remove controllers which were queued for removal
	    controllers.removeAll(controllersToRemove);
	    controllersToRemove.clear();
	}
	if (controllersToAdd.size() > 0) {
	    // add controllers which were queued
	    controllers.addAll(controllersToAdd);
	    controllersToAdd.clear();
	}
	// Triggers and controllers run only after all queues are merged, so additions they make now
	// take effect on the next update.
	for (AbstractTrigger trigger : triggers) {
	    trigger.update(elapsedTime);
	}
	for (ControllerIface cntrl : controllers) {
	    cntrl.update(elapsedTime);
	}
	meshes.update(elapsedTime);
	effects.update(elapsedTime);
    }

    /**
     * Renders this room
     * 
     * @param gl
     */
    public void draw(GL gl) {
	// Lights and projectors are bound in list order before meshes are drawn and released in
	// reverse order afterwards, so bind and release calls nest.
	for (LightIface light : lights) {
	    light.bind(gl);
	}
	for (TextureProjector texProj : texProjectors) {
	    texProj.bind(gl);
	}
	switch (ShootOut3DMain.getInstance().getShadowType()) {
	case NO_SHADOWS:
	    meshes.draw(gl);
	    break;
	// In both shadow modes nothing is drawn when no reference light is set.
	case SHADOW_MATRIX:
	    // add shadows if reference light has been set
	    if (shadowRefLight != null) {
		meshes.drawWithShadowMatrix(gl, shadowRefLight);
	    }
	    break;
	case SHADOW_MAP:
	    // add shadows if reference light has been set
	    if (shadowRefLight != null) {
		// Shadow map size and the two float parameters are fixed here for every room.
		meshes.drawWithShadowMap(gl, shadowRefLight, 512, 50.0F, 70.0F);
	    }
	    break;
	default:
	    break;
	}
	effects.draw(gl);
	int sizeTexProj = texProjectors.size();
	// Released in reverse of the bind order.
	for (int i = sizeTexProj - 1; i >= 0; i--) {
	    texProjectors.get(i).release(gl);
	}
	int size = lights.size();
	for (int i = size - 1; i >= 0; i--) {
	    lights.get(i).release(gl);
	}

	// draw names in case of hovering with mouse
	if (StateManager.getInstance().equals(State.NORMAL)
		|| StateManager.getInstance().equals(State.MAP)
		|| StateManager.getInstance().equals(State.CLOSE_UP)) {
	    for (NonPlayerCharacter c : characters) {
		// Cheap tests come first so the mouse-to-mesh hit test runs only for enabled, visible,
		// unoccluded meshes.
		if (c.isEnabled()
			&& c.getMesh().getBoundingVolume()
				.isWithinFrustum(Camera.getInstance().getFrustum())
			&& !c.getMesh().isOccluded()) {
		    Point3D posOnMesh = c.getMesh().getMouseOverMesh(inputManager.getMouseX(),
			    inputManager.getMouseY());
		    if (posOnMesh != null && !posOnMesh.isOccluded()) {
			c.setScreenName("Amour left: " + c.getHitPoints());
			// The character label is shifted 32 pixels up and left of the mouse position; item and
			// hotspot labels are drawn at the mouse position itself.
			c.drawScreenName(inputManager.getMouseX() - 32, inputManager.getMouseY() - 32);
			break;
		    }
		}
	    }
	    for (Item i : items) {
		if (i.isEnabled()
			&& i.getMesh().getBoundingVolume()
				.isWithinFrustum(Camera.getInstance().getFrustum())
			&& !i.getMesh().isOccluded()) {
		    Point3D posOnMesh = i.getMesh().getMouseOverMesh(inputManager.getMouseX(),
			    inputManager.getMouseY());
		    if (posOnMesh != null && !posOnMesh.isOccluded()) {
			i.drawScreenName(inputManager.getMouseX(), inputManager.getMouseY());
			break;
		    }
		}
	    }
	    // Hotspots are sorted by camera distance in update, so the first hit follows that order.
	    for (AbstractInteractiveHotspot hs : hotspots) {
		if (hs.isEnabled() && hs.isWithinFrustum(Camera.getInstance().getFrustum())) {
		    Point3D mouseOnHSpot = hs.getMouseOverHotspot(inputManager.getMouseX(),
			    inputManager.getMouseY());
		    if (mouseOnHSpot != null && !mouseOnHSpot.isOccluded()) {
			hs.drawScreenName(inputManager.getMouseX(), inputManager.getMouseY());
			break;
		    }
		}
	    }
	}
	// Set only after the whole draw, so a room counts as entered after its first rendered frame.
	hasBeenEnteredAlready = true;
    }

}
