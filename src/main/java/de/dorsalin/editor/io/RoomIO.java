/*
 * Reads a room from an XML file into a Room and writes a Room back out as XML, both through dom4j.
 * importRoom parses the file and hands parts of the tree to one load method per kind of object:
 * lights, camera perspectives, hotspots, triggers, sky box, ground, models, water layers, particle
 * effects and entry points. Each of these adds to the Room given to the constructor. exportRoom
 * walks the same Room and builds the tree through matching save methods. Element and attribute
 * names must agree between each save and load pair, so a change on one side needs the same change
 * on the other. The forEditor flag decides whether loaded objects are also registered in the
 * editor's list menus.
 */
package de.dorsalin.editor.io;

import de.dorsalin.adventure.entity.AbstractEntity;
import de.dorsalin.adventure.entity.character.NonPlayerCharacter;
import de.dorsalin.adventure.entity.hotspot.AbstractInteractiveHotspot;
import de.dorsalin.adventure.entity.hotspot.CubicalHotpot;
import de.dorsalin.adventure.entity.hotspot.SphericalHotspot;
import de.dorsalin.adventure.entity.item.Item;
import de.dorsalin.adventure.entity.prop.Prop;
import de.dorsalin.adventure.main.ShootOut3DMain;
import de.dorsalin.adventure.script.trigger.AbstractTrigger;
import de.dorsalin.adventure.script.trigger.CircleTriggerArea;
import de.dorsalin.adventure.script.trigger.RectTriggerArea;
import de.dorsalin.adventure.structure.EntryPoint;
import de.dorsalin.adventure.structure.Room;
import de.dorsalin.editor.WorldEditor;
import de.dorsalin.editor.gui.EditorMenu;
import de.dorsalin.engine.camera.CameraPerspective;
import de.dorsalin.engine.effect.light.LightIface;
import de.dorsalin.engine.effect.light.ogllight.DirectionalLight;
import de.dorsalin.engine.effect.light.ogllight.PositionalLight;
import de.dorsalin.engine.effect.light.ogllight.SpotLight;
import de.dorsalin.engine.effect.particle.AbstractParticleEffect;
import de.dorsalin.engine.effect.particle.custom.Explosion;
import de.dorsalin.engine.effect.particle.custom.Fire;
import de.dorsalin.engine.effect.particle.custom.Smoke;
import de.dorsalin.engine.effect.sound.Mp3Sound;
import de.dorsalin.engine.effect.water.WaterLayer;
import de.dorsalin.engine.enums.BoundingVolume;
import de.dorsalin.engine.geometry.GroundPlane;
import de.dorsalin.engine.geometry.Point3D;
import de.dorsalin.engine.geometry.SkyBox;
import de.dorsalin.engine.geometry.Terrain;
import de.dorsalin.engine.geometry.collision.BoundingBox;
import de.dorsalin.engine.geometry.collision.BoundingCylinder;
import de.dorsalin.engine.geometry.collision.BoundingSphere;
import de.dorsalin.engine.geometry.modelloader.Animation;
import de.dorsalin.engine.geometry.modelloader.md2.ModelMD2;
import de.dorsalin.engine.geometry.modelloader.ms3d.ModelMS3DAscii;
import de.dorsalin.engine.geometry.modelloader.threeds.Model3DS;
import de.dorsalin.engine.material.Color4f;
import de.dorsalin.engine.path.GridNode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

/**
 * Holds one Room for both directions: importRoom adds to it and exportRoom reads from it. No
 * method here removes entries from the room before an import, so importing into a room that
 * already holds objects adds the file's objects to them.
 */
public class RoomIO {

	/**
	 * Target of every load method and source of every save method; it is set only by the
	 * constructor and is dereferenced without a null check throughout.
	 */
	private Room room = null;

	/**
	 * When true, loaded lights, cameras, hotspots, triggers and model entities are also added to
	 * the EditorMenu lists, and positional and spot lights have setShowLightPosition(true). When
	 * false, camera rotation is read negated, as the branch in loadCameraPerspectives shows.
	 */
	private boolean forEditor = true;

	/**
	 * Nothing is checked here; a null room fails only on the first import or export that uses it.
	 */
	public RoomIO(Room room, boolean forEditor) {
		this.room = room;
		this.forEditor = forEditor;
	}

	/**
	 * Turns a path under WorldEditor's base folder into one starting with ./ so that saved files
	 * refer to assets relative to that folder; all other paths are returned as given.
	 */
	private String getRelativeFilePath(String absPath) {
		String base = WorldEditor.getBaseFolder();
		if (base != null && absPath.startsWith(base)) {
			// Backslashes become slashes only for paths under the base folder, and only after the
			// prefix test. The replacement keeps the string length, so the base folder's length
			// still marks where the relative part starts.
			absPath = absPath.replace('\\', '/');
			int length = base.length();
			// The extra 1 skips the separator after the base folder. Example: base /data/game (10
			// characters) and path /data/game/tex/a.png give substring(11), which is tex/a.png, so
			// ./tex/a.png is returned.
			absPath = "./" + absPath.substring(length + 1);
		}
		// A path outside the base folder, or any path when getBaseFolder returns null, comes back
		// unchanged, backslashes included.
		return absPath;
	}

	/**
	 * Fills the room from the XML file at path in a fixed order: script attributes, lights,
	 * cameras, hotspots, triggers, sky box, ground, items, characters, props and entry points,
	 * then update and the shadow reference light. Required attributes that are missing make
	 * selectSingleNode return null and getText throw NullPointerException. Such an error stops the
	 * import with the objects read so far already added.
	 */
	public void importRoom(String path) {
		try {
			// Waits half a second before reading the file. An interrupt only prints its stack
			// trace, and loading continues.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Document document = null;
		SAXReader reader = new SAXReader();
		// Matches the ISO-8859-1 encoding that exportRoom writes.
		reader.setEncoding("ISO-8859-1");
		// do not resolve external entities
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// A parser that does not support one of these features only prints the trace; the file
			// is still read.
			e.printStackTrace();
		}
		try {
			// The progress text is set only after the parse has succeeded.
			document = reader.read(path);
			ShootOut3DMain.getInstance().setLoadingInfoText("Parsing room file: " + path);
		} catch (DocumentException e) {
			System.out.println("Error while parsing file.");
			e.printStackTrace();
		}
		// On a parse error no setter has run yet, so the room is left exactly as it was.
		if (document == null) {
			return;
		}

		Node roomScriptIdNode = document.selectSingleNode("//room/@scriptid");
		// Placeholder script id used when the room element has no scriptid attribute, so the room
		// is never given a null id from this method.
		String roomScriptId = "give me unique script id!";
		if (roomScriptIdNode != null) {
			roomScriptId = document.selectSingleNode("//room/@scriptid")
					.getText();
		}
		this.room.setScriptId(roomScriptId);

		Node roomScriptFileNode = document.selectSingleNode("//room/@scriptfile");
		// Placeholder used when scriptfile is absent. exportRoom writes scriptfile only for a
		// non-null script file and runs it through getRelativeFilePath. The text read here is
		// stored as written, for example ./scripts/room1.js.
		String roomScriptFile = "assign an existing script file!";
		if (roomScriptFileNode != null) {
			roomScriptFile = document.selectSingleNode("//room/@scriptfile")
					.getText();
		}
		this.room.setScriptFile(roomScriptFile);

		// Lights are loaded before everything else, in the order directional, positional, spot.
		// The shadow reference near the end looks a light up by its number, so it has to run after
		// these loads.
		Node lightsNode = document.selectSingleNode("//room/lights");
		if (lightsNode != null) {
			loadDirectionalLights(lightsNode);
			loadPositionalLights(lightsNode);
			loadSpotLights(lightsNode);
		}
		// Each of these loaders finds its own element and adds nothing when that element is
		// absent.
		loadCameraPerspectives(document);
		loadHotspots(document);
		loadTriggers(document);
		loadSkyBox(document);
		loadGround(document);

		Node itemsNode = document.selectSingleNode("//room/items");
		if (itemsNode != null) {
			// Every item element is offered to all three model loaders. Each loader acts only when
			// @type is its own value (3ds, md2 or ms3dascii), so one element yields at most one
			// Item, and an element of any other type yields none.
			List<Node> itemNodes = itemsNode.selectNodes("item");
			for (Node itemNode : itemNodes) {
				loadModel3ds(itemNode, "item");
				loadModelMd2(itemNode, "item");
				loadMs3dAscii(itemNode, "item");
			}
		}

		Node charsNode = document.selectSingleNode("//room/characters");
		if (charsNode != null) {
			// Same dispatch for characters; the type string character makes the loaders wrap the
			// model in a NonPlayerCharacter.
			List<Node> charNodes = charsNode.selectNodes("character");
			for (Node charNode : charNodes) {
				loadModel3ds(charNode, "character");
				loadModelMd2(charNode, "character");
				loadMs3dAscii(charNode, "character");
			}
		}

		Node propsNode = document.selectSingleNode("//room/props");
		if (propsNode != null) {
			// Water layers and particle effects are read before the model props, so they are added
			// to the room ahead of them.
			loadWaterLayers(propsNode);
			loadParticleEffects(propsNode);
			List<Node> propNodes = propsNode.selectNodes("prop");
			for (Node propNode : propNodes) {
				loadModel3ds(propNode, "prop");
				loadModelMd2(propNode, "prop");
				loadMs3dAscii(propNode, "prop");
			}
		}

		Node entryPointsNode = document.selectSingleNode("//room/entrypoints");
		// Starting from an empty list means an absent entrypoints element skips the loop below.
		List<Node> entryPointNodes = new ArrayList<Node>();
		if (entryPointsNode != null) {
			entryPointNodes = entryPointsNode.selectNodes("entrypoint");
		}
		for (Node epNode : entryPointNodes) {
			// scriptid, position and rotation are all required for each entry point.
			String scriptId = epNode.selectSingleNode("@scriptid").getText();
			String x = epNode.selectSingleNode("position/@x").getText();
			String y = epNode.selectSingleNode("position/@y").getText();
			String z = epNode.selectSingleNode("position/@z").getText();
			// new Float(String) parses like Float.valueOf; text that is not a number throws
			// NumberFormatException, for example 1,5 with a comma.
			Point3D pos = new Point3D(new Float(x), new Float(y), new Float(z));
			String rotX = epNode.selectSingleNode("rotation/@x").getText();
			String rotY = epNode.selectSingleNode("rotation/@y").getText();
			String rotZ = epNode.selectSingleNode("rotation/@z").getText();
			Point3D rot = new Point3D(new Float(rotX), new Float(rotY),
					new Float(rotZ));
			this.room.addEntryPoint(new EntryPoint(scriptId, pos, rot));
		}

		// Called once with 0L after every object has been added, and before the shadow reference
		// light is set.
		this.room.update(0L);

		// set shadow reference light
		if (lightsNode != null) {
			// shadowref is optional; without it no shadow reference light is set here. exportRoom
			// writes it from getLightNr of the room's shadow reference light.
			Node shadowRefNode = lightsNode.selectSingleNode("@shadowref");
			if (shadowRefNode != null) {
				String shadowRef = shadowRefNode.getText();
				// shadowref holds a light number. The light found must be a PositionalLight, or
				// this cast throws; a SpotLight passes, since it extends PositionalLight.
				PositionalLight ref = (PositionalLight) this.room
						.getLight(new Integer(shadowRef));
				this.room.setShadowReferenceLight(ref);
			}
		}
		// do some cleanup
		System.gc();
	}

	private void loadParticleEffects(Node propsNode) {
		// Each particle element becomes one Smoke, Fire or Explosion, chosen by its type
		// attribute. The three type tests are separate ifs, so any other type still reads its
		// values but adds nothing to the room.
		List<Node> particleNodes = propsNode.selectNodes("particle");
		for (Node particleNode : particleNodes) {
			// type, particlesize, numberparticles, maxage, texture
			String type = particleNode.selectSingleNode("@type").getText();
			ShootOut3DMain.getInstance().setLoadingInfoText("Loading: particle effect - " + type);
			// particlesize, numberparticles, maxage and the position attributes are required for
			// every type. The size is parsed as a float; count and maximum age must be whole
			// numbers.
			String size = particleNode.selectSingleNode("particlesize")
					.getText();
			String number = particleNode.selectSingleNode("numberparticles")
					.getText();
			String maxAge = particleNode.selectSingleNode("maxage").getText();
			String interval = null;
			// interval is required for every type except explosion. This matches
			// saveParticleEffects, which writes it for every effect that is not an Explosion. An
			// unknown type also needs it, since only explosion is exempt.
			if(!"explosion".equals(type)) {
				interval = particleNode.selectSingleNode("interval").getText();
			}
			// The export leaves the texture element out when the effect has no texture path; such
			// an effect is loaded without a texture.
			Node texNode = particleNode.selectSingleNode("texture");
			String tex = texNode != null ? texNode.getText() : null;
			String x = particleNode.selectSingleNode("position/@x").getText();
			String y = particleNode.selectSingleNode("position/@y").getText();
			String z = particleNode.selectSingleNode("position/@z").getText();
			if ("smoke".equals(type)) {
				// Smoke and Fire take position, size, particle count, maximum age and interval in
				// that order. A count written as 2.5 fails in new Integer with
				// NumberFormatException.
				Smoke smoke = new Smoke(new Float(x), new Float(y), new Float(
						z), new Float(size), new Integer(number), new Integer(
						maxAge), new Integer(interval));
				if (tex != null) {
					smoke.setTexture(tex);
				}
				this.room.addParticleEffect(smoke);
			}
			if ("fire".equals(type)) {
				Fire fire = new Fire(new Float(x), new Float(y), new Float(z),
						new Float(size), new Integer(number), new Integer(
								maxAge), new Integer(interval));
				if (tex != null) {
					fire.setTexture(tex);
				}
				this.room.addParticleEffect(fire);
			}
			if ("explosion".equals(type)) {
				// An Explosion takes the loop flag where the others take an interval. The loop
				// attribute is required, and Boolean.valueOf gives true only for the text true in
				// any letter case.
				Explosion explosion = new Explosion(new Float(x), new Float(y),
						new Float(z), new Float(size), new Integer(number),
						new Integer(maxAge), Boolean.valueOf(
								particleNode.selectSingleNode("@loop").getText()).booleanValue());
				if (tex != null) {
					explosion.setTexture(tex);
				}
				this.room.addParticleEffect(explosion);
			}
		}
	}

	/**
	 * Writes the room to path as pretty-printed ISO-8859-1 XML. Empty groups are left out, so a
	 * reload falls back to defaults for them. A write error is thrown as a RuntimeException.
	 */
	public void exportRoom(String path) {

		System.out.println("Trying to create file");
		// The whole tree is built before the file is opened, so an exception from a getter leaves
		// any existing file at path as it was.
		Document document = DocumentHelper.createDocument();
		Element root = document.addElement("room");
		// scriptid is always written. scriptfile is written only when the room has one, relative
		// to the base folder when it lies inside it.
		root.addAttribute("scriptid", room.getScriptId());
		if (room.getScriptFile() != null) {
			root.addAttribute("scriptfile", getRelativeFilePath(room
					.getScriptFile()));
		}

		if (room.getLights().size() > 0) {
			Element lightNode = root.addElement("lights");
			if (room.getShadowReferenceLight() != null) {
				// shadowref holds the reference light's number, which importRoom passes back to
				// room.getLight.
				lightNode.addAttribute("shadowref", ""
						+ room.getShadowReferenceLight().getLightNr());
			}
			for (LightIface light : room.getLights()) {
				// SpotLight is tested before PositionalLight because a spot light also passes the
				// PositionalLight test. In the other order it would be written as a positional
				// element and lose rotation, cutoff and exponent. A light of none of these classes
				// writes nothing.
				if (light instanceof DirectionalLight) {
					saveDirectionalLight(lightNode, light);
				} else if (light instanceof SpotLight) {
					saveSpotLight(lightNode, light);
				} else if (light instanceof PositionalLight) {
					savePositionalLight(lightNode, light);
				}
			}
		}

		if (room.getCameraPerspectives().size() > 0) {
			// The element is named camera, the name loadCameraPerspectives looks for under room.
			Element camNode = root.addElement("camera");
			saveCameraPerspectives(camNode);
		}

		if (room.getHotspots().size() > 0) {
			Element hotspotsNode = root.addElement("hotspots");
			saveHotspots(hotspotsNode);
		}

		if (room.getTriggers().size() > 0) {
			Element triggersNode = root.addElement("triggers");
			saveTriggers(triggersNode);
		}

		// Each prop is routed by its mesh class to the writer for that class. A mesh of none of
		// the tested classes adds nothing to the props element.
		if (room.getMeshes().getMeshes().size() > 0) {
			Element propsNode = root.addElement("props");
			for (Prop prop : room.getProps()) {
				// saveSkyBox does not use this prop. It looks the box up in the room's meshes by
				// the name sky box, which loadSkyBox assigns.
				if (prop.getMesh() instanceof SkyBox) {
					saveSkyBox(propsNode);
				}
				if (prop.getMesh() instanceof Model3DS) {
					this.saveModel3ds(propsNode, prop);
				}
				if (prop.getMesh() instanceof ModelMD2) {
					this.saveModelMd2(propsNode, prop);
				}
				if (prop.getMesh() instanceof ModelMS3DAscii) {
					this.saveModelMs3dAscii(propsNode, prop);
				}
				// Terrain and GroundPlane both write a ground element. loadGround reads one ground
				// element through selectSingleNode, so on reload only the first one written is
				// restored.
				if (prop.getMesh() instanceof Terrain) {
					this.saveHMTerrain(propsNode, prop);
				}
				if (prop.getMesh() instanceof GroundPlane) {
					this.saveGroundPlane(propsNode, prop);
				}
				if (prop.getMesh() instanceof WaterLayer) {
					this.saveWaterLayer(propsNode, prop);
				}
			}
			// Particle effects go inside the same props element, after the props, where
			// loadParticleEffects looks for particle children.
			saveParticleEffects(propsNode);
			if (room.getItems().size() > 0) {
				// items and characters are added to root, not to props, matching the //room/items
				// and //room/characters paths that importRoom reads.
				Element itemsNode = root.addElement("items");
				for (Item item : room.getItems()) {
					if (item.getMesh() instanceof Model3DS) {
						this.saveModel3ds(itemsNode, item);
					}
					if (item.getMesh() instanceof ModelMD2) {
						this.saveModelMd2(itemsNode, item);
					}
					if (item.getMesh() instanceof ModelMS3DAscii) {
						this.saveModelMs3dAscii(itemsNode, item);
					}
				}
			}
			if (room.getCharacters().size() > 0) {
				Element charsNode = root.addElement("characters");
				for (NonPlayerCharacter npc : room.getCharacters()) {
					if (npc.getMesh() instanceof Model3DS) {
						this.saveModel3ds(charsNode, npc);
					}
					if (npc.getMesh() instanceof ModelMD2) {
						this.saveModelMd2(charsNode, npc);
					}
					if (npc.getMesh() instanceof ModelMS3DAscii) {
						this.saveModelMs3dAscii(charsNode, npc);
					}
				}
			}
		}
		if (room.getEntryPoints().size() > 0) {
			// Entry points go last, under root, as the entrypoints element importRoom reads.
			saveEntryPoints(root);
		}

		XMLWriter writer = null;
		// A byte stream, so the writer encodes in the ISO-8859-1 the header declares.
		try (FileOutputStream out = new FileOutputStream(path)) {
			// Pretty printing only affects layout. Element texts such as file or name are written
			// inline, and the loader reads them with getText.
			OutputFormat format = OutputFormat.createPrettyPrint();
			format.setEncoding("ISO-8859-1");
			writer = new XMLWriter(out, format);
			writer.write(document);
			// close flushes the XMLWriter; try-with-resources still closes the file stream if
			// write throws first.
			writer.close();
			System.out.println("XML file successfully created.");
		} catch (IOException e) {
			System.out.println("Error while generating xml file");
			// The IOException is kept as the cause, and the message names the path that failed.
			throw new RuntimeException("Could not write room file '" + path + "'.", e);
		}
	}

	private void saveParticleEffects(Element propsNode) {
		// Writes one particle element per effect. Type and loop are attributes, position uses x, y
		// and z attributes, and size, count, interval, maximum age and texture are element texts,
		// the same names loadParticleEffects reads.
		for (AbstractParticleEffect effect : room.getParticleEffects()) {
			Element effectNode = propsNode.addElement("particle");
			if (effect instanceof Smoke) {
				effectNode.addAttribute("type", "smoke");
			} else if (effect instanceof Fire) {
				effectNode.addAttribute("type", "fire");
			} else if(effect instanceof Explosion) {
				Explosion e = (Explosion) effect;
				effectNode.addAttribute("type", "explosion");
				// loop is written only for explosions; loadParticleEffects reads it in place of an
				// interval for that type.
				effectNode.addAttribute("loop", ""+e.isLooping());
			}
			Element position = effectNode.addElement("position");
			position.addAttribute("x", Float.toString(effect.getPosition().x));
			position.addAttribute("y", Float.toString(effect.getPosition().y));
			position.addAttribute("z", Float.toString(effect.getPosition().z));
			Element size = effectNode.addElement("particlesize");
			// String concatenation writes each value's default text form, for example 0.5 for a
			// float of 0.5, which the loader parses back with new Float or new Integer.
			size.setText("" + effect.getParticleSize());
			Element maxNumber = effectNode.addElement("numberparticles");
			maxNumber.setText("" + effect.getMaxParticleCount());
			if(!(effect instanceof Explosion)) {
				Element interval = effectNode.addElement("interval");
				// The interval is left out for explosions, since loadParticleEffects does not read
				// it for them.
				interval.setText("" + effect.getCreationInterval());
			}
			Element maxAge = effectNode.addElement("maxage");
			maxAge.setText("" + effect.getMaxPartAge());
			if (effect.getTexturePath() != null) {
				Element tex = effectNode.addElement("texture");
				// Texture paths are stored relative to the base folder where possible. Without a
				// texture path the element is left out, and the loader then keeps the effect
				// untextured.
				tex.setText(getRelativeFilePath(effect.getTexturePath()));
			}
		}
	}

	private void saveEntryPoints(Element root) {
		// Called only when the room has entry points. It writes each entry point's scriptid,
		// position and rotation, the exact fields importRoom requires for each entrypoint element.
		Element entryPointsNode = root.addElement("entrypoints");
		for (EntryPoint ep : room.getEntryPoints()) {
			Element epNode = entryPointsNode.addElement("entrypoint");
			epNode.addAttribute("scriptid", ep.getScriptId());
			Element position = epNode.addElement("position");
			position.addAttribute("x", Float.toString(ep.getPosition().x));
			position.addAttribute("y", Float.toString(ep.getPosition().y));
			position.addAttribute("z", Float.toString(ep.getPosition().z));
			Element rotation = epNode.addElement("rotation");
			rotation.addAttribute("x", Float.toString(ep.getRotation().x));
			rotation.addAttribute("y", Float.toString(ep.getRotation().y));
			rotation.addAttribute("z", Float.toString(ep.getRotation().z));
		}
	}

	private void loadMs3dAscii(Node meshNode, String type) {
		
		// @type is required on every model node; without it getText throws NullPointerException
		// here, before the value is compared.
		if (meshNode.selectSingleNode("@type").getText().equals("ms3dascii")) {
			// load general data
			String volume = meshNode.selectSingleNode("@volume").getText();
			// volume, shadow, id and file are required attributes and elements.
			String shadow = meshNode.selectSingleNode("@shadow").getText();
			String internalId = meshNode.selectSingleNode("@id").getText();
			String file = meshNode.selectSingleNode("file").getText();
			String tex0 = null;
			String tex1 = null;
			// These defaults apply when no texture element is present. tex0 and tex1 then stay
			// null, and their setTexUnit calls are skipped.
			String mipmap = "false";
			String rotate = "false";
			String flip = "false";
			ShootOut3DMain.getInstance().setLoadingInfoText("Loading: Milkshape3D Ascii model - " + internalId);
			List<Node> texNodes = meshNode.selectNodes("texture");
			for (Node texNode : texNodes) {
				// Texture elements are told apart by @unit; only 0 and 1 are used, and any other
				// unit value is ignored.
				if (texNode.selectSingleNode("@unit").getText().equals("0")) {
					tex0 = texNode.getText();
					mipmap = texNode.selectSingleNode("@mipmap").getText();
					rotate = texNode.selectSingleNode("@rotate").getText();
					flip = texNode.selectSingleNode("@flip").getText();
				} else if (texNode.selectSingleNode("@unit").getText().equals(
						"1")) {
					tex1 = texNode.getText();
					mipmap = texNode.selectSingleNode("@mipmap").getText();
					rotate = texNode.selectSingleNode("@rotate").getText();
					flip = texNode.selectSingleNode("@flip").getText();
				}
			}
			String x = meshNode.selectSingleNode("position/@x").getText();
			String y = meshNode.selectSingleNode("position/@y").getText();
			String z = meshNode.selectSingleNode("position/@z").getText();
			String rotX = meshNode.selectSingleNode("rotation/@x").getText();
			String rotY = meshNode.selectSingleNode("rotation/@y").getText();
			String rotZ = meshNode.selectSingleNode("rotation/@z").getText();
			String scaleX = meshNode.selectSingleNode("scale/@x").getText();
			String scaleY = meshNode.selectSingleNode("scale/@y").getText();
			String scaleZ = meshNode.selectSingleNode("scale/@z").getText();
			// create new object
			ModelMS3DAscii model = null;
			// volume chooses the bounding volume from sphere, box or cylinder, the three values
			// the save methods write from the model's bounding volume class.
			if (volume.equals("sphere")) {
				model = new ModelMS3DAscii(
						BoundingVolume.SPHERE);
			} else if (volume.equals("box")) {
				model = new ModelMS3DAscii(BoundingVolume.BOX);
			} else if (volume.equals("cylinder")) {
				model = new ModelMS3DAscii(
						BoundingVolume.CYLINDER);
			}
			// The model file is loaded, with the argument 1f, before textures, name, position,
			// rotation, scale and shadow are applied to it.
			model.load(file, 1f);
			if (tex0 != null) {
				model.setTexUnit0(tex0, Boolean.parseBoolean(mipmap), Boolean
						.parseBoolean(rotate), Boolean.parseBoolean(flip));
			}
			if (tex1 != null) {
				model.setTexUnit1(tex1, Boolean.parseBoolean(mipmap), Boolean
						.parseBoolean(rotate), Boolean.parseBoolean(flip));
			}
			model.setName(internalId);
			model.setPosition(Float.parseFloat(x), Float.parseFloat(y), Float
					.parseFloat(z));
			model.setRotation(Float.parseFloat(rotX), Float.parseFloat(rotY),
					Float.parseFloat(rotZ));
			model.scale(Float.parseFloat(scaleX), Float.parseFloat(scaleY),
					Float.parseFloat(scaleZ));
			// Boolean.parseBoolean gives true only for the text true in any letter case, so yes or
			// 1 turn shadows off.
			model.setShadowEnabled(Boolean.parseBoolean(shadow));

			// load animations
			List<Node> animNodes = meshNode.selectNodes("animation");
			// start, end and timeperframe must be whole numbers. @sound is optional, and
			// @loopsound defaults to false when it is absent.
			for (Node animNode : animNodes) {
				String animName = animNode.selectSingleNode("@name").getText();
				String start = animNode.selectSingleNode("@start").getText();
				String end = animNode.selectSingleNode("@end").getText();
				String durPerFrame = animNode.selectSingleNode("@timeperframe")
						.getText();
				Node soundNode = animNode.selectSingleNode("@sound");
				Node loopSoundNode = animNode.selectSingleNode("@loopsound");
				if (soundNode != null) {
					String sound = animNode.selectSingleNode("@sound").getText();
					boolean loop = false;
					if (loopSoundNode != null) {
						loop = new Boolean(loopSoundNode.getText())
								.booleanValue();
					}
					// With a sound, the animation carries an Mp3Sound built from the sound path as
					// written in the file and the loop flag.
					model.addAnimation(new Animation(animName, new Integer(
							start).intValue(), new Integer(end).intValue(),
							new Integer(durPerFrame).intValue(), new Mp3Sound(
									sound, loop)));
				} else {
					model.addAnimation(new Animation(animName, new Integer(
							start).intValue(), new Integer(end).intValue(),
							new Integer(durPerFrame).intValue()));
				}
				// setAnimation runs for each animation in turn, so the last animation element
				// becomes the current one. For a model saved without animations, the save methods
				// write a single idle entry, and idle is selected.
				model.setAnimation(animName);
			}

			// An item also needs a name, a scriptid and a pickable element. The image element is
			// optional and, when absent, no inventory image is set.
			if (type.equals("item")) {
				String name = meshNode.selectSingleNode("name").getText();
				String scriptId = meshNode.selectSingleNode("@scriptid")
						.getText();
				String inventImgPath = null;
				if (meshNode.selectSingleNode("image") != null) {
					inventImgPath = meshNode.selectSingleNode("image").getText();
				}
				String pickable = meshNode.selectSingleNode("pickable")
						.getText();
				Item item = new Item(model);
				item.setScreenName(name);
				item.setScriptId(scriptId);
				if (inventImgPath != null) {
					item.setInventoryImage(inventImgPath);
				}
				// pickable is true only for the text true in any letter case.
				item.setCanBePickedUp(Boolean.parseBoolean(pickable));
				room.addItem(item);
				// Editor list labels are the model id followed by the entity kind in brackets; an
				// item with id key appears as key (item).
				if (this.forEditor) {
					EditorMenu.addEntityToListMenu(internalId + " (item)");
				}
			}

			// A character needs a name and a scriptid; it has no image or pickable element.
			if (type.equals("character")) {
				String name = meshNode.selectSingleNode("name").getText();
				String scriptId = meshNode.selectSingleNode("@scriptid")
						.getText();
				NonPlayerCharacter npc = new NonPlayerCharacter(model);
				npc.setScreenName(name);
				npc.setScriptId(scriptId);
				room.addCharacter(npc);
				if (this.forEditor) {
					EditorMenu.addEntityToListMenu(internalId + " (npc)");
				}
			}

			// A prop needs only a scriptid; no name is read for it.
			if (type.equals("prop")) {
				String scriptId = meshNode.selectSingleNode("@scriptid")
						.getText();
				Prop prop = new Prop(model);
				prop.setScriptId(scriptId);
				room.addProp(prop);
				if (this.forEditor) {
					EditorMenu.addEntityToListMenu(internalId + " (prop)");
				}
			}
		}
	}

	private void loadModelMd2(Node meshNode, String type) {
		if (meshNode.selectSingleNode("@type").getText().equals("md2")) {
			// load general data
			String smooth = meshNode.selectSingleNode("@smooth").getText();
			// smooth is required here; parseBoolean turns anything but true into false.
			String volume = meshNode.selectSingleNode("@volume").getText();
			String shadow = meshNode.selectSingleNode("@shadow").getText();
			String internalId = meshNode.selectSingleNode("@id").getText();
			String file = meshNode.selectSingleNode("file").getText();
			String tex0 = null;
			String tex1 = null;
			String mipmap = "false";
			String rotate = "false";
			String flip = "false";
			ShootOut3DMain.getInstance().setLoadingInfoText("Loading: MD2 model - " + internalId);
			List<Node> texNodes = meshNode.selectNodes("texture");
			for (Node texNode : texNodes) {
				if (texNode.selectSingleNode("@unit").getText().equals("0")) {
					tex0 = texNode.getText();
					mipmap = texNode.selectSingleNode("@mipmap").getText();
					rotate = texNode.selectSingleNode("@rotate").getText();
					flip = texNode.selectSingleNode("@flip").getText();
				} else if (texNode.selectSingleNode("@unit").getText().equals(
						"1")) {
					tex1 = texNode.getText();
					mipmap = texNode.selectSingleNode("@mipmap").getText();
					rotate = texNode.selectSingleNode("@rotate").getText();
					flip = texNode.selectSingleNode("@flip").getText();
				}
			}
			String x = meshNode.selectSingleNode("position/@x").getText();
			String y = meshNode.selectSingleNode("position/@y").getText();
			String z = meshNode.selectSingleNode("position/@z").getText();
			String rotX = meshNode.selectSingleNode("rotation/@x").getText();
			String rotY = meshNode.selectSingleNode("rotation/@y").getText();
			String rotZ = meshNode.selectSingleNode("rotation/@z").getText();
			String scaleX = meshNode.selectSingleNode("scale/@x").getText();
			String scaleY = meshNode.selectSingleNode("scale/@y").getText();
			String scaleZ = meshNode.selectSingleNode("scale/@z").getText();
			// create new object
			ModelMD2 model = null;
			// The smooth flag and bounding volume are both fixed at construction, before load.
			if (volume.equals("sphere")) {
				model = new ModelMD2(Boolean.parseBoolean(smooth),
						BoundingVolume.SPHERE);
			} else if (volume.equals("box")) {
				model = new ModelMD2(Boolean.parseBoolean(smooth),
						BoundingVolume.BOX);
			} else if (volume.equals("cylinder")) {
				model = new ModelMD2(Boolean.parseBoolean(smooth),
						BoundingVolume.CYLINDER);
			}
			// The file is loaded before textures and transforms are set, the same order as in the
			// other model loaders.
			model.load(file, 1f);
			if (tex0 != null) {
				model.setTexUnit0(tex0, Boolean.parseBoolean(mipmap), Boolean
						.parseBoolean(rotate), Boolean.parseBoolean(flip));
			}
			if (tex1 != null) {
				model.setTexUnit1(tex1, Boolean.parseBoolean(mipmap), Boolean
						.parseBoolean(rotate), Boolean.parseBoolean(flip));
			}
			model.setName(internalId);
			model.setPosition(Float.parseFloat(x), Float.parseFloat(y), Float
					.parseFloat(z));
			model.setRotation(Float.parseFloat(rotX), Float.parseFloat(rotY),
					Float.parseFloat(rotZ));
			model.scale(Float.parseFloat(scaleX), Float.parseFloat(scaleY),
					Float.parseFloat(scaleZ));
			model.setShadowEnabled(Boolean.parseBoolean(shadow));

			// load animations
			List<Node> animNodes = meshNode.selectNodes("animation");
			for (Node animNode : animNodes) {
				String animName = animNode.selectSingleNode("@name").getText();
				String start = animNode.selectSingleNode("@start").getText();
				String end = animNode.selectSingleNode("@end").getText();
				String durPerFrame = animNode.selectSingleNode("@timeperframe")
						.getText();
				Node soundNode = animNode.selectSingleNode("@sound");
				Node loopSoundNode = animNode.selectSingleNode("@loopsound");
				if (soundNode != null) {
					String sound = animNode.selectSingleNode("@sound").getText();
					boolean loop = false;
					if (loopSoundNode != null) {
						loop = new Boolean(loopSoundNode.getText())
								.booleanValue();
					}
					model.addAnimation(new Animation(animName, new Integer(
							start).intValue(), new Integer(end).intValue(),
							new Integer(durPerFrame).intValue(), new Mp3Sound(
									sound, loop)));
				} else {
					model.addAnimation(new Animation(animName, new Integer(
							start).intValue(), new Integer(end).intValue(),
							new Integer(durPerFrame).intValue()));
				}
				// The last animation read becomes the current one, as in loadMs3dAscii.
				model.setAnimation(animName);
			}

			if (type.equals("item")) {
				String name = meshNode.selectSingleNode("name").getText();
				String scriptId = meshNode.selectSingleNode("@scriptid")
						.getText();
				String inventImgPath = null;
				if (meshNode.selectSingleNode("image") != null) {
					inventImgPath = meshNode.selectSingleNode("image").getText();
				}
				String pickable = meshNode.selectSingleNode("pickable")
						.getText();
				Item item = new Item(model);
				item.setScreenName(name);
				item.setScriptId(scriptId);
				if (inventImgPath != null) {
					item.setInventoryImage(inventImgPath);
				}
				item.setCanBePickedUp(Boolean.parseBoolean(pickable));
				room.addItem(item);
				// Registered in the editor list only when forEditor is set; the item is added to
				// the room either way.
				if (this.forEditor) {
					EditorMenu.addEntityToListMenu(internalId + " (item)");
				}
			}

			if (type.equals("character")) {
				String name = meshNode.selectSingleNode("name").getText();
				String scriptId = meshNode.selectSingleNode("@scriptid")
						.getText();
				NonPlayerCharacter npc = new NonPlayerCharacter(model);
				npc.setScreenName(name);
				npc.setScriptId(scriptId);
				room.addCharacter(npc);
				if (this.forEditor) {
					EditorMenu.addEntityToListMenu(internalId + " (npc)");
				}
			}

			if (type.equals("prop")) {
				String scriptId = meshNode.selectSingleNode("@scriptid")
						.getText();
				Prop prop = new Prop(model);
				prop.setScriptId(scriptId);
				room.addProp(prop);
				if (this.forEditor) {
					EditorMenu.addEntityToListMenu(internalId + " (prop)");
				}
			}
		}
	}

	/**
	 * Builds one WaterLayer per water element under props and adds it to the room wrapped in a
	 * Prop with the element's scriptid. Water layers are not added to the editor list menus.
	 */
	private void loadWaterLayers(Node propsNode) {
		List<Node> waterNodes = propsNode.selectNodes("water");
		for (Node waterNode : waterNodes) {
			String meshName = waterNode.selectSingleNode("@id").getText();
			// id, width, length, movex, movez, scriptid and transparency are all required
			// attributes, and each numeric one is parsed as a float.
			String width = waterNode.selectSingleNode("@width").getText();
			String length = waterNode.selectSingleNode("@length").getText();
			String moveX = waterNode.selectSingleNode("@movex").getText();
			String moveZ = waterNode.selectSingleNode("@movez").getText();
			String scriptId = waterNode.selectSingleNode("@scriptid").getText();
			String transparency = waterNode.selectSingleNode("@transparency").getText();
			ShootOut3DMain.getInstance().setLoadingInfoText("Loading: water layer - " + scriptId);
			String tex0 = null;
			String tex1 = null;
			List<Node> texNodes = waterNode.selectNodes("texture");
			for (Node texNode : texNodes) {
				// Units 0 and 1 fill tex0 and tex1. A unit that saveWaterLayer left out because it
				// had no path stays null and is passed to the WaterLayer constructor as null.
				if (texNode.selectSingleNode("@unit").getText().equals("0")) {
					tex0 = texNode.getText();
				} else if (texNode.selectSingleNode("@unit").getText().equals(
				"1")) {
					tex1 = texNode.getText();
				}
			}
			String x = waterNode.selectSingleNode("position/@x").getText();
			String y = waterNode.selectSingleNode("position/@y").getText();
			String z = waterNode.selectSingleNode("position/@z").getText();
			// Position is handed to the constructor as a Point3D, while rotation and scale are
			// applied afterwards through setters.
			Point3D pos = new Point3D(new Float(x), new Float(y), new Float(z));
			String rotX = waterNode.selectSingleNode("rotation/@x").getText();
			String rotY = waterNode.selectSingleNode("rotation/@y").getText();
			String rotZ = waterNode.selectSingleNode("rotation/@z").getText();
			String scaleX = waterNode.selectSingleNode("scale/@x").getText();
			String scaleY = waterNode.selectSingleNode("scale/@y").getText();
			String scaleZ = waterNode.selectSingleNode("scale/@z").getText();
			// generate water layer object
			WaterLayer water = new WaterLayer(pos, tex0, tex1, new Float(width), new Float(length),
					new Float(moveX), new Float(moveZ));
			// movex and movez reached the constructor unchanged. saveWaterLayer writes movez as
			// the negated Y movement, so a layer whose getText1YMovement is 0.25 is saved with
			// movez -0.25 and rebuilt from that value.
			water.setName(meshName);
			water.setRotation(new Float(rotX), new Float(rotY), new Float(
					rotZ));
			water.scale(new Float(scaleX), new Float(scaleY), new Float(scaleZ));
			// The transparency read here is the value saveWaterLayer took from the alpha of the
			// layer's diffuse material color.
			water.setTransparency(new Float(transparency));
			Prop waterProp = new Prop(water);
			waterProp.setScriptId(scriptId);
			this.room.addProp(waterProp);
		}
	}

	private void loadModel3ds(Node meshNode, String type) {
		if (meshNode.selectSingleNode("@type").getText().equals("3ds")) {
			// load general data
			String smooth = meshNode.selectSingleNode("@smooth").getText();
			// volume, shadow, id and file are required, and smooth above is as well.
			String volume = meshNode.selectSingleNode("@volume").getText();
			String shadow = meshNode.selectSingleNode("@shadow").getText();
			String internalId = meshNode.selectSingleNode("@id").getText();
			String file = meshNode.selectSingleNode("file").getText();
			String tex0 = null;
			String tex1 = null;
			String mipmap = "false";
			String rotate = "false";
			String flip = "false";
			ShootOut3DMain.getInstance().setLoadingInfoText("Loading: 3DS model - " + internalId);
			List<Node> texNodes = meshNode.selectNodes("texture");
			for (Node texNode : texNodes) {
				if (texNode.selectSingleNode("@unit").getText().equals("0")) {
					tex0 = texNode.getText();
					mipmap = texNode.selectSingleNode("@mipmap").getText();
					rotate = texNode.selectSingleNode("@rotate").getText();
					flip = texNode.selectSingleNode("@flip").getText();
				} else if (texNode.selectSingleNode("@unit").getText().equals(
						"1")) {
					tex1 = texNode.getText();
					mipmap = texNode.selectSingleNode("@mipmap").getText();
					rotate = texNode.selectSingleNode("@rotate").getText();
					flip = texNode.selectSingleNode("@flip").getText();
				}
			}
			String x = meshNode.selectSingleNode("position/@x").getText();
			String y = meshNode.selectSingleNode("position/@y").getText();
			String z = meshNode.selectSingleNode("position/@z").getText();
			String rotX = meshNode.selectSingleNode("rotation/@x").getText();
			String rotY = meshNode.selectSingleNode("rotation/@y").getText();
			String rotZ = meshNode.selectSingleNode("rotation/@z").getText();
			String scaleX = meshNode.selectSingleNode("scale/@x").getText();
			String scaleY = meshNode.selectSingleNode("scale/@y").getText();
			String scaleZ = meshNode.selectSingleNode("scale/@z").getText();
			// create new object
			Model3DS model = null;
			if (volume.equals("sphere")) {
				model = new Model3DS(Boolean.parseBoolean(smooth),
						BoundingVolume.SPHERE);
			} else if (volume.equals("box")) {
				model = new Model3DS(Boolean.parseBoolean(smooth),
						BoundingVolume.BOX);
			} else if (volume.equals("cylinder")) {
				model = new Model3DS(Boolean.parseBoolean(smooth),
						BoundingVolume.CYLINDER);
			}
			// Loading comes before any texture or transform is set, as in the other model loaders.
			model.load(file, 1f);
			if (tex0 != null) {
				model.setTexUnit0(tex0, Boolean.parseBoolean(mipmap), Boolean
						.parseBoolean(rotate), Boolean.parseBoolean(flip));
			}
			if (tex1 != null) {
				model.setTexUnit1(tex1, Boolean.parseBoolean(mipmap), Boolean
						.parseBoolean(rotate), Boolean.parseBoolean(flip));
			}
			model.setName(internalId);
			model.setPosition(Float.parseFloat(x), Float.parseFloat(y), Float
					.parseFloat(z));
			model.setRotation(Float.parseFloat(rotX), Float.parseFloat(rotY),
					Float.parseFloat(rotZ));
			model.scale(Float.parseFloat(scaleX), Float.parseFloat(scaleY),
					Float.parseFloat(scaleZ));
			// Shadows are switched on only for the text true in any letter case.
			model.setShadowEnabled(Boolean.parseBoolean(shadow));

			if (type.equals("item")) {
				String name = meshNode.selectSingleNode("name").getText();
				String scriptId = meshNode.selectSingleNode("@scriptid")
						.getText();
				String inventImgPath = null;
				if (meshNode.selectSingleNode("image") != null) {
					inventImgPath = meshNode.selectSingleNode("image").getText();
				}
				String pickable = meshNode.selectSingleNode("pickable")
						.getText();
				Item item = new Item(model);
				item.setScreenName(name);
				item.setScriptId(scriptId);
				if (inventImgPath != null) {
					item.setInventoryImage(inventImgPath);
				}
				item.setCanBePickedUp(Boolean.parseBoolean(pickable));
				room.addItem(item);
				// Items, characters and props each add an editor list entry labelled with the
				// model id and its kind.
				if (forEditor) {
					EditorMenu.addEntityToListMenu(internalId + " (item)");
				}
			}

			if (type.equals("character")) {
				String name = meshNode.selectSingleNode("name").getText();
				String scriptId = meshNode.selectSingleNode("@scriptid")
						.getText();
				NonPlayerCharacter npc = new NonPlayerCharacter(model);
				npc.setScreenName(name);
				npc.setScriptId(scriptId);
				room.addCharacter(npc);
				if (this.forEditor) {
					EditorMenu.addEntityToListMenu(internalId + " (npc)");
				}
			}

			if (type.equals("prop")) {
				String scriptId = meshNode.selectSingleNode("@scriptid")
						.getText();
				Prop prop = new Prop(model);
				prop.setScriptId(scriptId);
				room.addProp(prop);
				if (this.forEditor) {
					EditorMenu.addEntityToListMenu(internalId + " (prop)");
				}
			}
		}
	}

	/**
	 * Loads at most one ground element, either "heightmap" (Terrain) or "plane" (GroundPlane). An
	 * optional pathgrid element gives either one its search grid, and each walkable nodeid listed is
	 * marked walkable.
	 */
	private void loadGround(Document document) {
		// Only the first ground element under props is read, whatever its type.
		Node groundNode = document.selectSingleNode("//room/props/ground");
		if (groundNode != null) {
			// The heightmap and plane tests are separate ifs, so a ground element of any other
			// type adds nothing.
			if (groundNode.selectSingleNode("@type").getText().equals(
					"heightmap")) {
				ShootOut3DMain.getInstance().setLoadingInfoText("Loading: heightmap terrain");
				boolean smooth = Boolean.parseBoolean(groundNode
						.selectSingleNode("@smooth").getText());
				String internalId = groundNode.selectSingleNode("@id").getText();
				// resolution must be a whole number; it is passed to the Terrain constructor.
				int resolution = Integer.parseInt(groundNode.selectSingleNode(
						"@resolution").getText());
				String file = groundNode.selectSingleNode("file").getText();
				String tex0 = null;
				String mipmap = "false";
				String rotate = "false";
				String flip = "false";
				List<Node> texNodes = groundNode.selectNodes("texture");
				// Ground uses only texture unit 0; elements with any other unit are ignored.
				for (Node texNode : texNodes) {
					if (texNode.selectSingleNode("@unit").getText().equals("0")) {
						tex0 = texNode.getText();
						mipmap = texNode.selectSingleNode("@mipmap").getText();
						rotate = texNode.selectSingleNode("@rotate").getText();
						flip = texNode.selectSingleNode("@flip").getText();
					}
				}
				String x = groundNode.selectSingleNode("position/@x").getText();
				String y = groundNode.selectSingleNode("position/@y").getText();
				String z = groundNode.selectSingleNode("position/@z").getText();
				String rotX = groundNode.selectSingleNode("rotation/@x")
						.getText();
				String rotY = groundNode.selectSingleNode("rotation/@y")
						.getText();
				String rotZ = groundNode.selectSingleNode("rotation/@z")
						.getText();
				String scaleX = groundNode.selectSingleNode("scale/@x")
						.getText();
				String scaleY = groundNode.selectSingleNode("scale/@y")
						.getText();
				String scaleZ = groundNode.selectSingleNode("scale/@z")
						.getText();
				// A ground saved without a search grid has no pathgrid element and is loaded so.
				Node gridNode = groundNode.selectSingleNode("pathgrid");
				// Without a pathgrid, nodesize is not read and the walkable list is empty.
				int gridNodeSize = gridNode == null ? 0 : Integer.parseInt(gridNode
						.selectSingleNode("@nodesize").getText());
				List<Node> walkableNodes = gridNode == null ? new ArrayList<Node>() : gridNode
						.selectNodes("walkable");
				// generate terrain object
				Terrain model = new Terrain(file, tex0, resolution, smooth);
				// The Terrain is built from the heightmap file and unit-0 texture path;
				// setTexUnit0 then applies the mipmap, rotate and flip flags read with it.
				if (tex0 != null) {
					model.setTexUnit0(tex0, Boolean.parseBoolean(mipmap),
							Boolean.parseBoolean(rotate), Boolean
									.parseBoolean(flip));
				}
				model.setName(internalId);
				model.setPosition(Float.parseFloat(x), Float.parseFloat(y),
						Float.parseFloat(z));
				model.setRotation(Float.parseFloat(rotX), Float
						.parseFloat(rotY), Float.parseFloat(rotZ));
				model.scale(Float.parseFloat(scaleX), Float
						.parseFloat(scaleY), Float.parseFloat(scaleZ));
				// The search grid is created before any node is marked. Because the walkable list
				// is empty whenever gridNode is null, getSearchGrid below is used only after
				// initSearchGrid.
				if (gridNode != null) {
					model.initSearchGrid(gridNodeSize);
				}
				for (Node walkableNode : walkableNodes) {
					int id = Integer.parseInt(walkableNode.selectSingleNode(
							"@nodeid").getText());
					// Each nodeid is an id that the save methods listed for a walkable grid node.
					// Nodes not listed keep whatever state initSearchGrid gave them.
					model.getSearchGrid().getGridNode(id).setWalkable(true);
				}
				// generate prop for world
				String scriptId = groundNode.selectSingleNode("@scriptid")
						.getText();
				// The terrain prop takes the ground element's required scriptid.
				Prop prop = new Prop(model);
				prop.setScriptId(scriptId);
				this.room.addProp(prop);
				if (forEditor) {
					EditorMenu.addEntityToListMenu(internalId + " (prop)");
				}
			}
			if (groundNode.selectSingleNode("@type").getText().equals("plane")) {
				ShootOut3DMain.getInstance().setLoadingInfoText("Loading: ground plane");
				String internalId = groundNode.selectSingleNode("@id").getText();
				// size must be a whole number, while texrepeat may be fractional, for example 2.5.
				int size = Integer.parseInt(groundNode.selectSingleNode(
						"@size").getText());
				float texRep = Float.parseFloat(groundNode.selectSingleNode(
						"@texrepeat").getText());
				String tex0 = null;
				String mipmap = "false";
				String rotate = "false";
				String flip = "false";
				List<Node> texNodes = groundNode.selectNodes("texture");
				for (Node texNode : texNodes) {
					if (texNode.selectSingleNode("@unit").getText().equals("0")) {
						tex0 = texNode.getText();
						mipmap = texNode.selectSingleNode("@mipmap").getText();
						rotate = texNode.selectSingleNode("@rotate").getText();
						flip = texNode.selectSingleNode("@flip").getText();
					}
				}
				String x = groundNode.selectSingleNode("position/@x").getText();
				String y = groundNode.selectSingleNode("position/@y").getText();
				String z = groundNode.selectSingleNode("position/@z").getText();
				String rotX = groundNode.selectSingleNode("rotation/@x")
						.getText();
				String rotY = groundNode.selectSingleNode("rotation/@y")
						.getText();
				String rotZ = groundNode.selectSingleNode("rotation/@z")
						.getText();
				String scaleX = groundNode.selectSingleNode("scale/@x")
						.getText();
				String scaleY = groundNode.selectSingleNode("scale/@y")
						.getText();
				String scaleZ = groundNode.selectSingleNode("scale/@z")
						.getText();
				// A ground saved without a search grid has no pathgrid element and is loaded so.
				Node gridNode = groundNode.selectSingleNode("pathgrid");
				int gridNodeSize = gridNode == null ? 0 : Integer.parseInt(gridNode
						.selectSingleNode("@nodesize").getText());
				List<Node> walkableNodes = gridNode == null ? new ArrayList<Node>() : gridNode
						.selectNodes("walkable");
				// generate ground plane object
				GroundPlane model = new GroundPlane(size, texRep);
				// The GroundPlane is built from size and texture repeat; its unit-0 texture and
				// flags are applied after construction.
				if (tex0 != null) {
					model.setTexUnit0(tex0, Boolean.parseBoolean(mipmap),
							Boolean.parseBoolean(rotate), Boolean
									.parseBoolean(flip));
				}
				model.setName(internalId);
				model.setPosition(Float.parseFloat(x), Float.parseFloat(y),
						Float.parseFloat(z));
				model.setRotation(Float.parseFloat(rotX), Float
						.parseFloat(rotY), Float.parseFloat(rotZ));
				model.scale(Float.parseFloat(scaleX), Float
						.parseFloat(scaleY), Float.parseFloat(scaleZ));
				if (gridNode != null) {
					// Same search-grid handling as the heightmap branch: grid first, then walkable
					// nodes.
					model.initSearchGrid(gridNodeSize);
				}
				for (Node walkableNode : walkableNodes) {
					int id = Integer.parseInt(walkableNode.selectSingleNode(
							"@nodeid").getText());
					model.getSearchGrid().getGridNode(id).setWalkable(true);
				}
				// generate prop for world
				String scriptId = groundNode.selectSingleNode("@scriptid")
						.getText();
				Prop prop = new Prop(model);
				prop.setScriptId(scriptId);
				// The plane is added as a Prop with the ground element's scriptid and, in the
				// editor, listed under its id.
				this.room.addProp(prop);
				if (forEditor) {
					EditorMenu.addEntityToListMenu(internalId + " (prop)");
				}
			}
		}
	}

	private void loadSkyBox(Document document) {
		// Builds one SkyBox from the first skybox element under props. The id is required, while
		// each of the six face textures is optional and an absent face gets no texture setter
		// call.
		Node sky = document.selectSingleNode("//room/props/skybox");
		if (sky != null) {
			ShootOut3DMain.getInstance().setLoadingInfoText("Loading: skybox of room - " + this.room.getScriptId());
			String internalId = sky.selectSingleNode("@id").getText();
			String posX = null;
			String negX = null;
			String posY = null;
			String negY = null;
			String posZ = null;
			String negZ = null;
			if (sky.selectSingleNode("textures/posx") != null) {
				posX = sky.selectSingleNode("textures/posx").getText();
			}
			if (sky.selectSingleNode("textures/negx") != null) {
				negX = sky.selectSingleNode("textures/negx").getText();
			}
			if (sky.selectSingleNode("textures/posy") != null) {
				posY = sky.selectSingleNode("textures/posy").getText();
			}
			if (sky.selectSingleNode("textures/negy") != null) {
				negY = sky.selectSingleNode("textures/negy").getText();
			}
			if (sky.selectSingleNode("textures/posz") != null) {
				posZ = sky.selectSingleNode("textures/posz").getText();
			}
			if (sky.selectSingleNode("textures/negz") != null) {
				negZ = sky.selectSingleNode("textures/negz").getText();
			}
			// generate sky box
			SkyBox skyBox = new SkyBox(5f, 5f, 5f);
			// The three 5f sizes are fixed in the code; the file stores no size for the sky box.
			skyBox.setName(internalId);
			// The face mapping is posz to south, negz to north, posx to east, negx to west, posy
			// to top and negy to bottom. saveSkyBox writes the same pairs back.
			if (posZ != null) {
				skyBox.setTextureSouth(posZ);
			}
			if (negZ != null) {
				skyBox.setTextureNorth(negZ);
			}
			if (posX != null) {
				skyBox.setTextureEast(posX);
			}
			if (negX != null) {
				skyBox.setTextureWest(negX);
			}
			if (posY != null) {
				skyBox.setTextureTop(posY);
			}
			if (negY != null) {
				skyBox.setTextureBottom(negY);
			}
			// This replaces the name set from the id above. saveSkyBox looks the box up by this
			// name and writes it as the id, so the id read from the file is not carried into the
			// next save.
			skyBox.setName("sky box");
			skyBox.init();
			skyBox.setPosY(-2.5f);
			// The sky box prop gets no script id and no editor list entry.
			this.room.addProp(new Prop(skyBox));
		}
	}

	private void loadSpotLights(Node lightsNode) {
		// Each spot element needs nr, a position, rotation about x and y only, cutoff, exponent,
		// and ambient and diffuse colors as r, g, b and a attributes.
		List<Node> spotLightNodes = lightsNode.selectNodes("spot");
		for (Node spot : spotLightNodes) {
			String nr = spot.selectSingleNode("@nr").getText();
			ShootOut3DMain.getInstance().setLoadingInfoText("Loading: spot light " + nr
					+ " of room - " + this.room.getScriptId());
			String x = spot.selectSingleNode("position/@x").getText();
			String y = spot.selectSingleNode("position/@y").getText();
			String z = spot.selectSingleNode("position/@z").getText();
			String rotX = spot.selectSingleNode("rotation/@x").getText();
			String rotY = spot.selectSingleNode("rotation/@y").getText();
			String cutoff = spot.selectSingleNode("cutoff/@value").getText();
			String exp = spot.selectSingleNode("exponent/@value").getText();
			String ambRed = spot.selectSingleNode("ambient/@r").getText();
			String ambGreen = spot.selectSingleNode("ambient/@g").getText();
			String ambBlue = spot.selectSingleNode("ambient/@b").getText();
			String ambAlpha = spot.selectSingleNode("ambient/@a").getText();
			String diffRed = spot.selectSingleNode("diffuse/@r").getText();
			String diffGreen = spot.selectSingleNode("diffuse/@g").getText();
			String diffBlue = spot.selectSingleNode("diffuse/@b").getText();
			String diffAlpha = spot.selectSingleNode("diffuse/@a").getText();
			// nr must be a whole number. It is the number saveSpotLight writes back and the number
			// the shadowref attribute refers to.
			SpotLight sl = new SpotLight(Integer.parseInt(nr));
			Color4f ambient = new Color4f(Float.parseFloat(ambRed), Float
					.parseFloat(ambGreen), Float.parseFloat(ambBlue), Float
					.parseFloat(ambAlpha));
			Color4f diffuse = new Color4f(Float.parseFloat(diffRed), Float
					.parseFloat(diffGreen), Float.parseFloat(diffBlue), Float
					.parseFloat(diffAlpha));
			sl.setDiffuse(diffuse);
			sl.setAmbient(ambient);
			sl.setPosition(Float.parseFloat(x), Float.parseFloat(y), Float
					.parseFloat(z));
			sl.setRotX(Float.parseFloat(rotX));
			sl.setRotY(Float.parseFloat(rotY));
			sl.setCutOff(Float.parseFloat(cutoff));
			sl.setExponent(Float.parseFloat(exp));
			this.room.addLight(sl);
			// In the editor the light is listed by number and its position is shown.
			if (this.forEditor) {
				EditorMenu.addLightToListMenu(sl.getLightNr());
				sl.setShowLightPosition(true);
			}
		}
	}

	private void loadPositionalLights(Node lightsNode) {
		// Same as a spot light without rotation, cutoff and exponent: a position plus ambient and
		// diffuse colors.
		List<Node> posLightNodes = lightsNode.selectNodes("positional");
		for (Node pos : posLightNodes) {
			String nr = pos.selectSingleNode("@nr").getText();
			ShootOut3DMain.getInstance().setLoadingInfoText("Loading: positional light " + nr
					+ " of room - " + this.room.getScriptId());
			String x = pos.selectSingleNode("position/@x").getText();
			String y = pos.selectSingleNode("position/@y").getText();
			String z = pos.selectSingleNode("position/@z").getText();
			String ambRed = pos.selectSingleNode("ambient/@r").getText();
			String ambGreen = pos.selectSingleNode("ambient/@g").getText();
			String ambBlue = pos.selectSingleNode("ambient/@b").getText();
			String ambAlpha = pos.selectSingleNode("ambient/@a").getText();
			String diffRed = pos.selectSingleNode("diffuse/@r").getText();
			String diffGreen = pos.selectSingleNode("diffuse/@g").getText();
			String diffBlue = pos.selectSingleNode("diffuse/@b").getText();
			String diffAlpha = pos.selectSingleNode("diffuse/@a").getText();
			// The light is created with its number first and then given colors and position.
			PositionalLight pl = new PositionalLight(Integer.parseInt(nr));
			Color4f ambient = new Color4f(Float.parseFloat(ambRed), Float
					.parseFloat(ambGreen), Float.parseFloat(ambBlue), Float
					.parseFloat(ambAlpha));
			Color4f diffuse = new Color4f(Float.parseFloat(diffRed), Float
					.parseFloat(diffGreen), Float.parseFloat(diffBlue), Float
					.parseFloat(diffAlpha));
			pl.setDiffuse(diffuse);
			pl.setAmbient(ambient);
			pl.setPosition(Float.parseFloat(x), Float.parseFloat(y), Float
					.parseFloat(z));
			this.room.addLight(pl);
			if (this.forEditor) {
				EditorMenu.addLightToListMenu(pl.getLightNr());
				pl.setShowLightPosition(true);
			}
		}
	}

	private void loadDirectionalLights(Node lightsNode) {
		// Directional lights store a direction instead of a position. In the editor they are
		// listed, but setShowLightPosition is not called for them.
		List<Node> dirLightNodes = lightsNode.selectNodes("directional");
		for (Node dir : dirLightNodes) {
			String nr = dir.selectSingleNode("@nr").getText();
			ShootOut3DMain.getInstance().setLoadingInfoText("Loading: directional light " + nr
					+ " of room - " + this.room.getScriptId());
			String dirX = dir.selectSingleNode("direction/@x").getText();
			String dirY = dir.selectSingleNode("direction/@y").getText();
			String dirZ = dir.selectSingleNode("direction/@z").getText();
			String ambRed = dir.selectSingleNode("ambient/@r").getText();
			String ambGreen = dir.selectSingleNode("ambient/@g").getText();
			String ambBlue = dir.selectSingleNode("ambient/@b").getText();
			String ambAlpha = dir.selectSingleNode("ambient/@a").getText();
			String diffRed = dir.selectSingleNode("diffuse/@r").getText();
			String diffGreen = dir.selectSingleNode("diffuse/@g").getText();
			String diffBlue = dir.selectSingleNode("diffuse/@b").getText();
			String diffAlpha = dir.selectSingleNode("diffuse/@a").getText();
			DirectionalLight dl = new DirectionalLight(Integer.parseInt(nr));
			Color4f ambient = new Color4f(Float.parseFloat(ambRed), Float
					.parseFloat(ambGreen), Float.parseFloat(ambBlue), Float
					.parseFloat(ambAlpha));
			Color4f diffuse = new Color4f(Float.parseFloat(diffRed), Float
					.parseFloat(diffGreen), Float.parseFloat(diffBlue), Float
					.parseFloat(diffAlpha));
			dl.setDiffuse(diffuse);
			dl.setAmbient(ambient);
			// The direction is set from the three values as read, just as saveDirectionalLight
			// writes them.
			dl.setDirection(Float.parseFloat(dirX), Float.parseFloat(dirY),
					Float.parseFloat(dirZ));
			this.room.addLight(dl);
			if (this.forEditor) {
				EditorMenu.addLightToListMenu(dl.getLightNr());
			}
		}
	}

	private void loadCameraPerspectives(Document document) {
		// Each perspective element is added to the room under the id from the file, which
		// saveCameraPerspectives takes from the key of the room's perspective map.
		Node cam = document.selectSingleNode("//room/camera");
		if (cam != null) {
			List<Node> perspectives = cam.selectNodes("perspective");
			for (Node p : perspectives) {
				// extract data
				int id = Integer.parseInt(p.selectSingleNode("@id").getText());
				// id must be a whole number and fov a float; position, rotation x and y, and the
				// near and far clipping values are all required.
				ShootOut3DMain.getInstance().setLoadingInfoText("Loading: camera perspective " + id);
				float fov = Float.parseFloat(p.selectSingleNode("@fov")
						.getText());
				String x = p.selectSingleNode("position/@x").getText();
				String y = p.selectSingleNode("position/@y").getText();
				String z = p.selectSingleNode("position/@z").getText();
				Point3D position = new Point3D(Float.parseFloat(x), Float
						.parseFloat(y), Float.parseFloat(z));
				String rotX = p.selectSingleNode("rotation/@x").getText();
				String rotY = p.selectSingleNode("rotation/@y").getText();
				String near = p.selectSingleNode("clipping/@near").getText();
				String far = p.selectSingleNode("clipping/@far").getText();
				// add perspective to room
				CameraPerspective persp = null;
				// The editor passes the stored rotation unchanged; only the game branch below
				// negates it.
				if (this.forEditor) {
					persp = new CameraPerspective(position, Float
							.parseFloat(rotX), Float.parseFloat(rotY), Float
							.parseFloat(near), Float.parseFloat(far));
					persp.setFieldOfView(fov);
				} else {
					// The export negates rotation and position, and the constructor negates them
					// back; here rotation is negated once more, so the game gets the camera's own.
					persp = new CameraPerspective(position, -Float
							.parseFloat(rotX), -Float.parseFloat(rotY), Float
							.parseFloat(near), Float.parseFloat(far));
					persp.setFieldOfView(fov);
				}
				// Perspectives are keyed by id, so two elements with the same id both go through
				// addCameraPerspective with that key.
				this.room.addCameraPerspective(persp, id);
				if (this.forEditor) {
					EditorMenu.addCamPerspectiveToListMenu(id);
				}
			}
		}
	}

	private void loadHotspots(Document document) {
		// Each hotspot needs scriptid, type, needsitem, a name element and a position. A sphere
		// adds a radius, and a box adds width, height and length.
		Node hotspotsNode = document.selectSingleNode("//room/hotspots");
		if (hotspotsNode != null) {
			List<Node> hotspots = hotspotsNode.selectNodes("hotspot");
			for (Node hs : hotspots) {
				String scriptId = hs.selectSingleNode("@scriptid").getText();
				ShootOut3DMain.getInstance().setLoadingInfoText("Loading: hotspot " + scriptId);
				String type = hs.selectSingleNode("@type").getText();
				String needsItem = hs.selectSingleNode("@needsitem").getText();
				// read name
				String name = hs.selectSingleNode("name").getText();
				String x = hs.selectSingleNode("position/@x").getText();
				String y = hs.selectSingleNode("position/@y").getText();
				String z = hs.selectSingleNode("position/@z").getText();
				Point3D pos = new Point3D(new Float(x), new Float(y),
						new Float(z));
				// The sphere and box tests are separate ifs, so any other type adds no hotspot.
				if (type.equals("sphere")) {
					String radius = hs.selectSingleNode("dimension/@radius")
							.getText();
					SphericalHotspot hotspot = new SphericalHotspot(pos,
							new Float(radius), new Boolean(needsItem));
					hotspot.setScriptId(scriptId);
					hotspot.setScreenName(name);
					room.addHotspot(hotspot);
				}
				if (type.equals("box")) {
					String width = hs.selectSingleNode("dimension/@width")
							.getText();
					String height = hs.selectSingleNode("dimension/@height")
							.getText();
					String length = hs.selectSingleNode("dimension/@length")
							.getText();
					CubicalHotpot hotspot = new CubicalHotpot(pos, new Float(
							width), new Float(height), new Float(length),
							new Boolean(needsItem));
					hotspot.setScriptId(scriptId);
					hotspot.setScreenName(name);
					room.addHotspot(hotspot);
				}
				// The editor list gets the script id of every hotspot element, even one whose type
				// matched neither shape and added nothing to the room.
				if (forEditor) {
					EditorMenu.addHotspotToListMenu(scriptId);
				}
			}
		}
	}

	private void loadTriggers(Document document) {
		// Triggers are areas on the ground plane: only x and z of the position are read, matching
		// saveTriggers, which writes no y.
		Node triggersNode = document.selectSingleNode("//room/triggers");
		if (triggersNode != null) {
			List<Node> triggers = triggersNode.selectNodes("trigger");
			for (Node t : triggers) {
				String scriptId = t.selectSingleNode("@scriptid").getText();
				ShootOut3DMain.getInstance().setLoadingInfoText("Loading: trigger " + scriptId);
				String type = t.selectSingleNode("@type").getText();
				String enabled = t.selectSingleNode("@enabled").getText();
				String x = t.selectSingleNode("position/@x").getText();
				String z = t.selectSingleNode("position/@z").getText();
				// create trigger objects
				if (type.equals("circle")) {
					// A circle needs a radius; its position and radius are passed as float values.
					String radius = t.selectSingleNode("dimension/@radius")
							.getText();
					CircleTriggerArea trigger = new CircleTriggerArea(scriptId,
							new Float(x).floatValue(),
							new Float(z).floatValue(),
							new Float(radius).floatValue());
					// enabled is true only for the text true in any letter case, so a missing
					// value is not read as false here; the attribute itself is required.
					trigger.setEnabled(new Boolean(enabled).booleanValue());
					this.room.addTrigger(trigger);
				}
				// A rect needs width and length. Any type other than circle or rect adds no
				// trigger, but the editor still lists its script id.
				if (type.equals("rect")) {
					String width = t.selectSingleNode("dimension/@width")
							.getText();
					String length = t.selectSingleNode("dimension/@length")
							.getText();
					RectTriggerArea trigger = new RectTriggerArea(scriptId,
							new Float(x), new Float(z), new Float(width),
							new Float(length));
					trigger.setEnabled(new Boolean(enabled).booleanValue());
					this.room.addTrigger(trigger);
				}
				if (this.forEditor) {
					EditorMenu.addTriggerToListMenu(scriptId);
				}
			}
		}
	}

	/**
	 * Position and rotation are written multiplied by -1. The editor import undoes that through
	 * the CameraPerspective constructor, while the game import negates rotation once more.
	 */
	private void saveCameraPerspectives(Element camNode) {
		for (Map.Entry<Integer, CameraPerspective> p : room
				.getCameraPerspectives().entrySet()) {
			Element perspNode = camNode.addElement("perspective");
			// The map key, not a field of the perspective, becomes the id attribute.
			perspNode.addAttribute("id", "" + p.getKey());
			perspNode.addAttribute("fov", "" + p.getValue().getFieldOfView());
			Element posNode = perspNode.addElement("position");
			posNode.addAttribute("x", ""
					+ (p.getValue().getPosition().x * -1f));
			posNode.addAttribute("y", ""
					+ (p.getValue().getPosition().y * -1f));
			posNode.addAttribute("z", ""
					+ (p.getValue().getPosition().z * -1f));
			Element rotNode = perspNode.addElement("rotation");
			rotNode.addAttribute("x", "" + (p.getValue().getRotX() * -1f));
			rotNode.addAttribute("y", "" + (p.getValue().getRotY() * -1f));
			Element clippingNode = perspNode.addElement("clipping");
			// Clipping planes and field of view are written unchanged; only position and rotation
			// are negated.
			clippingNode
					.addAttribute("near", "" + p.getValue().getNearPlane());
			clippingNode.addAttribute("far", "" + p.getValue().getFarPlane());
		}
	}

	private void saveHotspots(Element hotspotsNode) {
		// Position is written first for every hotspot. The shape test then adds scriptid, type,
		// needsitem, name and dimension in the names loadHotspots reads.
		for (AbstractInteractiveHotspot hotspot : room.getHotspots()) {
			Element hotspotNode = hotspotsNode.addElement("hotspot");
			Element posNode = hotspotNode.addElement("position");
			posNode.addAttribute("x", "" + hotspot.getPosition().x);
			posNode.addAttribute("y", "" + hotspot.getPosition().y);
			posNode.addAttribute("z", "" + hotspot.getPosition().z);
			if (hotspot instanceof SphericalHotspot) {
				SphericalHotspot sphere = (SphericalHotspot) hotspot;
				hotspotNode.addAttribute("scriptid", "" + sphere.getScriptId());
				hotspotNode.addAttribute("type", "sphere");
				hotspotNode.addAttribute("needsitem", ""
						+ hotspot.needsItem());
				Element nameNode = hotspotNode.addElement("name");
				nameNode.setText(sphere.getScreenName());
				Element dimNode = hotspotNode.addElement("dimension");
				dimNode.addAttribute("radius", "" + sphere.getRadius());
			}
			if (hotspot instanceof CubicalHotpot) {
				CubicalHotpot box = (CubicalHotpot) hotspot;
				hotspotNode.addAttribute("scriptid", "" + box.getScriptId());
				hotspotNode.addAttribute("type", "box");
				hotspotNode.addAttribute("needsitem", ""
						+ hotspot.needsItem());
				Element nameNode = hotspotNode.addElement("name");
				nameNode.setText(box.getScreenName());
				Element dimNode = hotspotNode.addElement("dimension");
				dimNode.addAttribute("width", "" + box.getWidth());
				dimNode.addAttribute("height", "" + box.getHeight());
				dimNode.addAttribute("length", "" + box.getLength());
			}
		}
	}

	private void saveTriggers(Element triggersNode) {
		// Writes enabled, x and z for every trigger, then scriptid, type and dimension according
		// to its shape, matching loadTriggers.
		for (AbstractTrigger trigger : room.getTriggers()) {
			Element triggerNode = triggersNode.addElement("trigger");
			triggerNode.addAttribute("enabled", ""
					+ trigger.isEnabled());
			Element posNode = triggerNode.addElement("position");
			posNode.addAttribute("x", "" + trigger.getX());
			posNode.addAttribute("z", "" + trigger.getZ());
			if (trigger instanceof CircleTriggerArea) {
				CircleTriggerArea circle = (CircleTriggerArea) trigger;
				triggerNode.addAttribute("scriptid", ""
						+ circle.getScriptId());
				triggerNode.addAttribute("type", "circle");
				Element dimNode = triggerNode.addElement("dimension");
				dimNode.addAttribute("radius", "" + circle.getRadius());
			}
			if (trigger instanceof RectTriggerArea) {
				RectTriggerArea rect = (RectTriggerArea) trigger;
				triggerNode.addAttribute("scriptid", ""
						+ rect.getScriptId());
				triggerNode.addAttribute("type", "rect");
				Element dimNode = triggerNode.addElement("dimension");
				dimNode.addAttribute("width", "" + rect.getWidth());
				dimNode.addAttribute("length", "" + rect.getLength());
			}
		}
	}

	private void saveWaterLayer(Element propsNode, Prop prop) {
		// Writes one water element whose attributes and children match what loadWaterLayers
		// requires.
		WaterLayer model = (WaterLayer) prop.getMesh();
		Element propNode = propsNode.addElement("water");
		propNode.addAttribute("id", model.getName());
		propNode.addAttribute("width", ""+model.getWidth());
		propNode.addAttribute("length", ""+model.getLength());
		propNode.addAttribute("movex", ""+model.getText1XMovement());
		// movez is the Y movement multiplied by -1; for a movement of 0.25 the attribute reads
		// -0.25.
		propNode.addAttribute("movez", ""+model.getText1YMovement()*-1f);
		// transparency comes from the alpha of the material's diffuse color.
		propNode.addAttribute("transparency", ""+model.getMaterial().getDiffuse().alpha);
		propNode.addAttribute("scriptid", prop.getScriptId());
		// A texture unit without a path is left out; the load then passes null for it.
		if (model.getTex0Path() != null) {
			Element texUnit0 = propNode.addElement("texture");
			texUnit0.addAttribute("unit", "0");
			texUnit0.setText(getRelativeFilePath(model.getTex0Path()));
		}
		if (model.getTex1Path() != null) {
			Element texUnit1 = propNode.addElement("texture");
			texUnit1.addAttribute("unit", "1");
			texUnit1.setText(getRelativeFilePath(model.getTex1Path()));
		}
		Element position = propNode.addElement("position");
		position.addAttribute("x", Float.toString(model.getPosX()));
		position.addAttribute("y", Float.toString(model.getPosY()));
		position.addAttribute("z", Float.toString(model.getPosZ()));
		Element rotation = propNode.addElement("rotation");
		rotation.addAttribute("x", Float.toString(model.getRotX()));
		rotation.addAttribute("y", Float.toString(model.getRotY()));
		rotation.addAttribute("z", Float.toString(model.getRotZ()));
		Element scale = propNode.addElement("scale");
		scale.addAttribute("x", Float.toString(model.getScaleX()));
		scale.addAttribute("y", Float.toString(model.getScaleY()));
		scale.addAttribute("z", Float.toString(model.getScaleZ()));
	}

	/**
	 * Writes a ground element of type "plane". The pathgrid is written only when a search grid
	 * exists.
	 */
	private void saveGroundPlane(Element propsNode, Prop prop) {
		GroundPlane model = (GroundPlane) prop.getMesh();
		Element propNode = propsNode.addElement("ground");
		propNode.addAttribute("id", model.getName());
		propNode.addAttribute("type", "plane");
		propNode.addAttribute("size", ""+model.getSize());
		propNode.addAttribute("texrepeat", ""+model.getTexRepeat());
		propNode.addAttribute("scriptid", prop.getScriptId());
		// A ground texture is written only when a unit-0 path exists, with its flags as attributes
		// and its path, relative where possible, as text.
		if (model.getTex0Path() != null) {
			Element texUnit0 = propNode.addElement("texture");
			texUnit0.addAttribute("unit", "0");
			texUnit0.addAttribute("mipmap", ""+model
					.isTex0MipMapped());
			texUnit0
					.addAttribute("rotate", ""+model.isTex0Rotated());
			texUnit0.addAttribute("flip", ""+model.isTex0Flipped());
			texUnit0.setText(getRelativeFilePath(model
					.getTex0Path()));
		}
		Element position = propNode.addElement("position");
		position.addAttribute("x", Float.toString(model.getPosX()));
		position.addAttribute("y", Float.toString(model.getPosY()));
		position.addAttribute("z", Float.toString(model.getPosZ()));
		Element rotation = propNode.addElement("rotation");
		rotation.addAttribute("x", Float.toString(model.getRotX()));
		rotation.addAttribute("y", Float.toString(model.getRotY()));
		rotation.addAttribute("z", Float.toString(model.getRotZ()));
		Element scale = propNode.addElement("scale");
		scale.addAttribute("x", Float.toString(model.getScaleX()));
		scale.addAttribute("y", Float.toString(model.getScaleY()));
		scale.addAttribute("z", Float.toString(model.getScaleZ()));
		// save grid data
		if (model.getSearchGrid() != null) {
			Element grid = propNode.addElement("pathgrid");
			grid.addAttribute("nodesize", ""
					+ model.getSearchGrid().getGridNodeSize());
			// Only walkable nodes are listed, each by its id. loadGround restores the grid from
			// nodesize and marks just these ids walkable.
			for (GridNode node : model.getSearchGrid().getGridNodesList()) {
				if (node.isWalkable()) {
					Element walkable = grid.addElement("walkable");
					walkable.addAttribute("nodeid", "" + node.getId());
				}
			}
		}
	}

	/**
	 * Writes a ground element of type heightmap with smooth, resolution, the heightmap file, an
	 * optional unit-0 texture, the transform and, when a search grid exists, the pathgrid that
	 * loadGround reads back.
	 */
	private void saveHMTerrain(Element propsNode, Prop prop) {
		Terrain model = (Terrain) prop.getMesh();
		Element propNode = propsNode.addElement("ground");
		propNode.addAttribute("id", model.getName());
		propNode.addAttribute("type", "heightmap");
		propNode.addAttribute("smooth", ""+model.isSmoothShaded());
		propNode.addAttribute("resolution", ""+model
				.getResolution());
		propNode.addAttribute("scriptid", prop.getScriptId());
		Element file = propNode.addElement("file");
		// The heightmap file path is stored relative to the base folder where possible.
		file.setText(getRelativeFilePath(model.getFilePath()));
		if (model.getTex0Path() != null) {
			Element texUnit0 = propNode.addElement("texture");
			texUnit0.addAttribute("unit", "0");
			texUnit0.addAttribute("mipmap", ""+model
					.isTex0MipMapped());
			texUnit0
					.addAttribute("rotate", ""+model.isTex0Rotated());
			texUnit0.addAttribute("flip", ""+model.isTex0Flipped());
			texUnit0.setText(getRelativeFilePath(model
					.getTex0Path()));
		}
		Element position = propNode.addElement("position");
		position.addAttribute("x", Float.toString(model.getPosX()));
		position.addAttribute("y", Float.toString(model.getPosY()));
		position.addAttribute("z", Float.toString(model.getPosZ()));
		Element rotation = propNode.addElement("rotation");
		rotation.addAttribute("x", Float.toString(model.getRotX()));
		rotation.addAttribute("y", Float.toString(model.getRotY()));
		rotation.addAttribute("z", Float.toString(model.getRotZ()));
		Element scale = propNode.addElement("scale");
		scale.addAttribute("x", Float.toString(model.getScaleX()));
		scale.addAttribute("y", Float.toString(model.getScaleY()));
		scale.addAttribute("z", Float.toString(model.getScaleZ()));
		// save grid data
		if (model.getSearchGrid() != null) {
			Element grid = propNode.addElement("pathgrid");
			grid.addAttribute("nodesize", ""
					+ model.getSearchGrid().getGridNodeSize());
			// Same pathgrid layout as saveGroundPlane: nodesize plus one walkable element per
			// walkable node.
			for (GridNode node : model.getSearchGrid().getGridNodesList()) {
				if (node.isWalkable()) {
					Element walkable = grid.addElement("walkable");
					walkable.addAttribute("nodeid", "" + node.getId());
				}
			}
		}
	}

	/**
	 * Writes one model entity. The element name and its extra fields depend on whether the entity
	 * is a Prop, an Item or a NonPlayerCharacter. The shared model data follows: id, type
	 * ms3dascii, smooth, volume, shadow, file, textures, transform and animations.
	 */
	private void saveModelMs3dAscii(Element parentNode, AbstractEntity entity) {
		ModelMS3DAscii model = (ModelMS3DAscii) entity.getMesh();
		Element entityNode = null;
		if (entity instanceof Prop) {
			entityNode = parentNode.addElement("prop");
			entityNode.addAttribute("scriptid", entity.getScriptId());
		}
		if (entity instanceof Item) {
			Item item = (Item) entity;
			entityNode = parentNode.addElement("item");
			Element name = entityNode.addElement("name");
			name.setText(item.getScreenName());
			entityNode.addAttribute("scriptid", entity.getScriptId());
			// image is written only when the item has an inventory image, and is stored relative
			// to the base folder where possible.
			if (item.getInventoryImage() != null) {
				Element img = entityNode.addElement("image");
				img.setText(getRelativeFilePath(item.getInventoryImage()
						.getFilePath()));
			}
			Element pick = entityNode.addElement("pickable");
			pick.setText("" + item.canBePickedUp());
		}
		if (entity instanceof NonPlayerCharacter) {
			entityNode = parentNode.addElement("character");
			Element name = entityNode.addElement("name");
			name.setText(entity.getScreenName());
			entityNode.addAttribute("scriptid", entity.getScriptId());
		}
		entityNode.addAttribute("id", model.getName());
		entityNode.addAttribute("type", "ms3dascii");
		entityNode.addAttribute("smooth", ""+model
				.isSmoothShaded());
		// The bounding volume class is turned back into the sphere, box or cylinder text that the
		// loaders pass to the model constructors.
		if (model.getBoundingVolume() instanceof BoundingSphere) {
			entityNode.addAttribute("volume", "sphere");
		} else if (model.getBoundingVolume() instanceof BoundingBox) {
			entityNode.addAttribute("volume", "box");
		} else if (model.getBoundingVolume() instanceof BoundingCylinder) {
			entityNode.addAttribute("volume", "cylinder");
		}
		entityNode.addAttribute("shadow", ""
				+ entity.getMesh().isShadowEnabled());
		Element file = entityNode.addElement("file");
		file.setText(getRelativeFilePath(model.getFilePath()));
		// Each texture unit is written with its own mipmap, rotate and flip flags, and only when
		// its path is set.
		if (model.getTex0Path() != null) {
			Element texUnit0 = entityNode.addElement("texture");
			texUnit0.addAttribute("unit", "0");
			texUnit0.addAttribute("mipmap", ""+model
					.isTex0MipMapped());
			texUnit0
					.addAttribute("rotate", ""+model.isTex0Rotated());
			texUnit0.addAttribute("flip", ""+model.isTex0Flipped());
			texUnit0.setText(getRelativeFilePath(model
					.getTex0Path()));
		}
		if (model.getTex1Path() != null) {
			Element texUnit1 = entityNode.addElement("texture");
			texUnit1.addAttribute("unit", "1");
			texUnit1.addAttribute("mipmap", ""+model
					.isTex1MipMapped());
			texUnit1
					.addAttribute("rotate", ""+model.isTex1Rotated());
			texUnit1.addAttribute("flip", ""+model.isTex1Flipped());
			texUnit1.setText(getRelativeFilePath(model
					.getTex1Path()));
		}
		Element position = entityNode.addElement("position");
		position.addAttribute("x", Float.toString(model.getPosX()));
		position.addAttribute("y", Float.toString(model.getPosY()));
		position.addAttribute("z", Float.toString(model.getPosZ()));
		Element rotation = entityNode.addElement("rotation");
		rotation.addAttribute("x", Float.toString(model.getRotX()));
		rotation.addAttribute("y", Float.toString(model.getRotY()));
		rotation.addAttribute("z", Float.toString(model.getRotZ()));
		Element scale = entityNode.addElement("scale");
		scale.addAttribute("x", Float.toString(model.getScaleX()));
		scale.addAttribute("y", Float.toString(model.getScaleY()));
		scale.addAttribute("z", Float.toString(model.getScaleZ()));
		// save animation data
		for (Animation anim : model.getAnimations()) {
			Element animNode = entityNode.addElement("animation");
			animNode.addAttribute("name", anim.getName());
			animNode.addAttribute("start", ""+anim
					.getStartFrame());
			animNode.addAttribute("end", ""+anim
					.getEndFrame());
			animNode.addAttribute("timeperframe", ""+anim
					.getDurPerFrame());
			// sound and loopsound are written only for animations that have a sound, matching the
			// optional attributes the loaders read.
			if (anim.getSound() != null) {
				animNode.addAttribute("sound", anim.getSound()
						.getSoundPath());
				animNode.addAttribute("loopsound", ""+anim.getSound()
						.isLooped());
			}
		}
		// save dummy animation if the model does not have animation data
		if (model.getAnimations().size() == 0) {
			// Example: a model with no animations gets an element with name idle, start 1, end 1
			// and timeperframe 100. The loader then adds that animation and makes idle current.
			Element animNode = entityNode.addElement("animation");
			animNode.addAttribute("name", "idle");
			animNode.addAttribute("start", "1");
			animNode.addAttribute("end", "1");
			animNode.addAttribute("timeperframe", "100");
		}
	}

	/**
	 * Same layout as saveModelMs3dAscii with type md2; its smooth value is the one loadModelMd2
	 * passes back to the ModelMD2 constructor.
	 */
	private void saveModelMd2(Element parentNode, AbstractEntity entity) {
		ModelMD2 model = (ModelMD2) entity.getMesh();
		Element entityNode = null;
		if (entity instanceof Prop) {
			entityNode = parentNode.addElement("prop");
			entityNode.addAttribute("scriptid", entity.getScriptId());
		}
		if (entity instanceof Item) {
			Item item = (Item) entity;
			entityNode = parentNode.addElement("item");
			Element name = entityNode.addElement("name");
			name.setText(item.getScreenName());
			entityNode.addAttribute("scriptid", entity.getScriptId());
			if (item.getInventoryImage() != null) {
				Element img = entityNode.addElement("image");
				img.setText(getRelativeFilePath(item.getInventoryImage()
						.getFilePath()));
			}
			Element pick = entityNode.addElement("pickable");
			pick.setText("" + item.canBePickedUp());
		}
		if (entity instanceof NonPlayerCharacter) {
			entityNode = parentNode.addElement("character");
			Element name = entityNode.addElement("name");
			name.setText(entity.getScreenName());
			entityNode.addAttribute("scriptid", entity.getScriptId());
		}
		entityNode.addAttribute("id", model.getName());
		entityNode.addAttribute("type", "md2");
		entityNode.addAttribute("smooth", ""+model
				.isSmoothShaded());
		// Volume text as in saveModelMs3dAscii; the loader matches exactly sphere, box and
		// cylinder.
		if (model.getBoundingVolume() instanceof BoundingSphere) {
			entityNode.addAttribute("volume", "sphere");
		} else if (model.getBoundingVolume() instanceof BoundingBox) {
			entityNode.addAttribute("volume", "box");
		} else if (model.getBoundingVolume() instanceof BoundingCylinder) {
			entityNode.addAttribute("volume", "cylinder");
		}
		entityNode.addAttribute("shadow", ""
				+ entity.getMesh().isShadowEnabled());
		Element file = entityNode.addElement("file");
		file.setText(getRelativeFilePath(model.getFilePath()));
		if (model.getTex0Path() != null) {
			Element texUnit0 = entityNode.addElement("texture");
			texUnit0.addAttribute("unit", "0");
			texUnit0.addAttribute("mipmap", ""+model
					.isTex0MipMapped());
			texUnit0
					.addAttribute("rotate", ""+model.isTex0Rotated());
			texUnit0.addAttribute("flip", ""+model.isTex0Flipped());
			texUnit0.setText(getRelativeFilePath(model
					.getTex0Path()));
		}
		if (model.getTex1Path() != null) {
			Element texUnit1 = entityNode.addElement("texture");
			texUnit1.addAttribute("unit", "1");
			texUnit1.addAttribute("mipmap", ""+model
					.isTex1MipMapped());
			texUnit1
					.addAttribute("rotate", ""+model.isTex1Rotated());
			texUnit1.addAttribute("flip", ""+model.isTex1Flipped());
			texUnit1.setText(getRelativeFilePath(model
					.getTex1Path()));
		}
		Element position = entityNode.addElement("position");
		position.addAttribute("x", Float.toString(model.getPosX()));
		position.addAttribute("y", Float.toString(model.getPosY()));
		position.addAttribute("z", Float.toString(model.getPosZ()));
		Element rotation = entityNode.addElement("rotation");
		rotation.addAttribute("x", Float.toString(model.getRotX()));
		rotation.addAttribute("y", Float.toString(model.getRotY()));
		rotation.addAttribute("z", Float.toString(model.getRotZ()));
		Element scale = entityNode.addElement("scale");
		scale.addAttribute("x", Float.toString(model.getScaleX()));
		scale.addAttribute("y", Float.toString(model.getScaleY()));
		scale.addAttribute("z", Float.toString(model.getScaleZ()));
		// save animation data
		for (Animation anim : model.getAnimations()) {
			Element animNode = entityNode.addElement("animation");
			animNode.addAttribute("name", anim.getName());
			animNode.addAttribute("start", ""+anim
					.getStartFrame());
			animNode.addAttribute("end", ""+anim
					.getEndFrame());
			animNode.addAttribute("timeperframe", ""+anim
					.getDurPerFrame());
			if (anim.getSound() != null) {
				animNode.addAttribute("sound", anim.getSound()
						.getSoundPath());
				animNode.addAttribute("loopsound", ""+anim.getSound()
						.isLooped());
			}
		}
		// save dummy animation if the model does not have animation data
		if (model.getAnimations().size() == 0) {
			Element animNode = entityNode.addElement("animation");
			animNode.addAttribute("name", "idle");
			animNode.addAttribute("start", "1");
			animNode.addAttribute("end", "1");
			animNode.addAttribute("timeperframe", "100");
		}
	}

	/**
	 * Same entity and model layout for type 3ds, but without animation elements, since
	 * loadModel3ds reads none.
	 */
	private void saveModel3ds(Element parentNode, AbstractEntity entity) {
		Model3DS model = (Model3DS) entity.getMesh();
		Element entityNode = null;
		if (entity instanceof Prop) {
			entityNode = parentNode.addElement("prop");
			entityNode.addAttribute("scriptid", entity.getScriptId());
		}
		if (entity instanceof Item) {
			Item item = (Item) entity;
			entityNode = parentNode.addElement("item");
			Element name = entityNode.addElement("name");
			name.setText(item.getScreenName());
			entityNode.addAttribute("scriptid", entity.getScriptId());
			if (item.getInventoryImage() != null) {
				Element img = entityNode.addElement("image");
				img.setText(getRelativeFilePath(item.getInventoryImage()
						.getFilePath()));
			}
			Element pick = entityNode.addElement("pickable");
			pick.setText("" + item.canBePickedUp());
		}
		if (entity instanceof NonPlayerCharacter) {
			entityNode = parentNode.addElement("character");
			Element name = entityNode.addElement("name");
			name.setText(entity.getScreenName());
			entityNode.addAttribute("scriptid", entity.getScriptId());
		}
		entityNode.addAttribute("id", model.getName());
		entityNode.addAttribute("type", "3ds");
		entityNode.addAttribute("smooth", ""+model
				.isSmoothShaded());
		if (model.getBoundingVolume() instanceof BoundingSphere) {
			entityNode.addAttribute("volume", "sphere");
		} else if (model.getBoundingVolume() instanceof BoundingBox) {
			entityNode.addAttribute("volume", "box");
		} else if (model.getBoundingVolume() instanceof BoundingCylinder) {
			entityNode.addAttribute("volume", "cylinder");
		}
		entityNode.addAttribute("shadow", ""
				+ entity.getMesh().isShadowEnabled());
		Element file = entityNode.addElement("file");
		file.setText(getRelativeFilePath(model.getFilePath()));
		// Texture units 0 and 1 are each written only when their path is set, with their own
		// flags.
		if (model.getTex0Path() != null) {
			Element texUnit0 = entityNode.addElement("texture");
			texUnit0.addAttribute("unit", "0");
			texUnit0.addAttribute("mipmap", ""+model
					.isTex0MipMapped());
			texUnit0
					.addAttribute("rotate", ""+model.isTex0Rotated());
			texUnit0.addAttribute("flip", ""+model.isTex0Flipped());
			texUnit0.setText(getRelativeFilePath(model
					.getTex0Path()));
		}
		if (model.getTex1Path() != null) {
			Element texUnit1 = entityNode.addElement("texture");
			texUnit1.addAttribute("unit", "1");
			texUnit1.addAttribute("mipmap", ""+model
					.isTex1MipMapped());
			texUnit1
					.addAttribute("rotate", ""+model.isTex1Rotated());
			texUnit1.addAttribute("flip", ""+model.isTex1Flipped());
			texUnit1.setText(getRelativeFilePath(model
					.getTex1Path()));
		}
		Element position = entityNode.addElement("position");
		position.addAttribute("x", Float.toString(model.getPosX()));
		position.addAttribute("y", Float.toString(model.getPosY()));
		position.addAttribute("z", Float.toString(model.getPosZ()));
		Element rotation = entityNode.addElement("rotation");
		rotation.addAttribute("x", Float.toString(model.getRotX()));
		rotation.addAttribute("y", Float.toString(model.getRotY()));
		rotation.addAttribute("z", Float.toString(model.getRotZ()));
		Element scale = entityNode.addElement("scale");
		scale.addAttribute("x", Float.toString(model.getScaleX()));
		scale.addAttribute("y", Float.toString(model.getScaleY()));
		scale.addAttribute("z", Float.toString(model.getScaleZ()));
	}

	private void saveSkyBox(Element propsNode) {
		// Finds the box by the name sky box in the room's meshes rather than through a prop. When
		// no mesh has that name, nothing is written.
		SkyBox box = (SkyBox) room.getMeshes().getMeshByName("sky box");
		if (box != null) {
			Element skybox = propsNode.addElement("skybox");
			skybox.addAttribute("id", box.getName());
			Element textures = skybox.addElement("textures");
			// Faces are written as east to posx, west to negx, top to posy, bottom to negy, south
			// to posz and north to negz, the inverse of loadSkyBox's mapping. A face without a
			// path is left out.
			if (box.getPathEast() != null) {
				Element posX = textures.addElement("posx");
				posX.addText(getRelativeFilePath(box.getPathEast()));
			}
			if (box.getPathWest() != null) {
				Element negX = textures.addElement("negx");
				negX.addText(getRelativeFilePath(box.getPathWest()));
			}
			if (box.getPathTop() != null) {
				Element posY = textures.addElement("posy");
				posY.addText(getRelativeFilePath(box.getPathTop()));
			}
			if (box.getPathBottom() != null) {
				Element negY = textures.addElement("negy");
				negY.addText(getRelativeFilePath(box.getPathBottom()));
			}
			if (box.getPathSouth() != null) {
				Element posZ = textures.addElement("posz");
				posZ.addText(getRelativeFilePath(box.getPathSouth()));
			}
			if (box.getPathNorth() != null) {
				Element negZ = textures.addElement("negz");
				negZ.addText(getRelativeFilePath(box.getPathNorth()));
			}
		}
	}

	private void savePositionalLight(Element lightNode, LightIface light) {
		// Writes nr, position, and ambient and diffuse colors, the fields loadPositionalLights
		// reads.
		PositionalLight positional = (PositionalLight) light;
		Element pos = lightNode.addElement("positional");
		pos.addAttribute("nr", Integer.toString(positional.getLightNr()));
		Element position = pos.addElement("position");
		position.addAttribute("x", Float.toString(positional.getPosition().x));
		position.addAttribute("y", Float.toString(positional.getPosition().y));
		position.addAttribute("z", Float.toString(positional.getPosition().z));
		Element ambient = pos.addElement("ambient");
		ambient.addAttribute("r", Float.toString(positional.getAmbient().red));
		ambient.addAttribute("g", Float
				.toString(positional.getAmbient().green));
		ambient.addAttribute("b", Float
				.toString(positional.getAmbient().blue));
		ambient.addAttribute("a", Float
				.toString(positional.getAmbient().alpha));
		Element diffuse = pos.addElement("diffuse");
		diffuse.addAttribute("r", Float.toString(positional.getDiffuse().red));
		diffuse.addAttribute("g", Float
				.toString(positional.getDiffuse().green));
		diffuse
				.addAttribute("b", Float.toString(positional.getDiffuse().blue));
		diffuse
				.addAttribute("a", Float.toString(positional.getDiffuse().alpha));
	}

	private void saveSpotLight(Element lightNode, LightIface light) {
		// Writes the positional fields plus rotation about x and y, cutoff and exponent. No z
		// rotation is written, and loadSpotLights reads none.
		SpotLight spotLight = (SpotLight) light;
		Element spot = lightNode.addElement("spot");
		spot.addAttribute("nr", Integer.toString(spotLight.getLightNr()));
		Element position = spot.addElement("position");
		position.addAttribute("x", Float.toString(spotLight.getPosition().x));
		position.addAttribute("y", Float.toString(spotLight.getPosition().y));
		position.addAttribute("z", Float.toString(spotLight.getPosition().z));
		Element ambient = spot.addElement("ambient");
		ambient.addAttribute("r", Float.toString(spotLight.getAmbient().red));
		ambient.addAttribute("g", Float.toString(spotLight.getAmbient().green));
		ambient.addAttribute("b", Float.toString(spotLight.getAmbient().blue));
		ambient.addAttribute("a", Float.toString(spotLight.getAmbient().alpha));
		Element diffuse = spot.addElement("diffuse");
		diffuse.addAttribute("r", Float.toString(spotLight.getDiffuse().red));
		diffuse
				.addAttribute("g", Float.toString(spotLight.getDiffuse().green));
		diffuse.addAttribute("b", Float.toString(spotLight.getDiffuse().blue));
		diffuse
				.addAttribute("a", Float.toString(spotLight.getDiffuse().alpha));
		Element rotation = spot.addElement("rotation");
		rotation.addAttribute("x", Float.toString(spotLight.getRotX()));
		rotation.addAttribute("y", Float.toString(spotLight.getRotY()));
		Element cutOff = spot.addElement("cutoff");
		cutOff.addAttribute("value", Float.toString(spotLight.getCutoff()));
		Element exp = spot.addElement("exponent");
		exp.addAttribute("value", Float.toString(spotLight.getExponent()));
	}

	private void saveDirectionalLight(Element lightNode, LightIface light) {
		// Writes nr, the direction vector, and ambient and diffuse colors, matching
		// loadDirectionalLights.
		DirectionalLight directional = (DirectionalLight) light;
		Element dir = lightNode.addElement("directional");
		dir.addAttribute("nr", Integer.toString(directional.getLightNr()));
		Element direction = dir.addElement("direction");
		direction.addAttribute("x", Float.toString(directional.getDirection().x));
		direction.addAttribute("y", Float.toString(directional.getDirection().y));
		direction.addAttribute("z", Float.toString(directional.getDirection().z));
		Element ambient = dir.addElement("ambient");
		ambient.addAttribute("r", Float.toString(directional.getAmbient().red));
		ambient.addAttribute("g", Float.toString(directional.getAmbient().green));
		ambient.addAttribute("b", Float.toString(directional.getAmbient().blue));
		ambient.addAttribute("a", Float.toString(directional.getAmbient().alpha));
		Element diffuse = dir.addElement("diffuse");
		diffuse.addAttribute("r", Float.toString(directional.getDiffuse().red));
		diffuse.addAttribute("g", Float.toString(directional.getDiffuse().green));
		diffuse.addAttribute("b", Float.toString(directional.getDiffuse().blue));
		diffuse.addAttribute("a", Float.toString(directional.getDiffuse().alpha));
	}
}
