/*
 * Swing side panel for the world editor. It lists the room's meshes, lights, camera perspectives,
 * hotspots and triggers on five tabs and edits the selected one through a two-column property
 * table. Selecting an entry fills the table from the matching object in WorldEditor.room, records
 * its kind in lastSelectType and clears the other four lists. Apply Changes parses the table back
 * into that object, and Remove selected deletes it from the room and from its list. The lists are
 * static fields, so other code fills and empties them through the static add and clear methods.
 * Every object kind writes and reads fixed table rows, so the fill and save methods for a kind
 * must keep the same row layout.
 */
package de.dorsalin.editor.gui;

import de.dorsalin.adventure.entity.AbstractEntity;
import de.dorsalin.adventure.entity.character.NonPlayerCharacter;
import de.dorsalin.adventure.entity.hotspot.AbstractInteractiveHotspot;
import de.dorsalin.adventure.entity.hotspot.CubicalHotpot;
import de.dorsalin.adventure.entity.hotspot.SphericalHotspot;
import de.dorsalin.adventure.entity.item.Item;
import de.dorsalin.adventure.entity.prop.Prop;
import de.dorsalin.adventure.script.trigger.AbstractTrigger;
import de.dorsalin.adventure.script.trigger.CircleTriggerArea;
import de.dorsalin.adventure.script.trigger.RectTriggerArea;
import de.dorsalin.editor.WorldEditor;
import de.dorsalin.engine.camera.Camera;
import de.dorsalin.engine.camera.CameraPerspective;
import de.dorsalin.engine.effect.light.LightIface;
import de.dorsalin.engine.effect.light.ogllight.AbstractLight;
import de.dorsalin.engine.effect.light.ogllight.DirectionalLight;
import de.dorsalin.engine.effect.light.ogllight.PositionalLight;
import de.dorsalin.engine.effect.light.ogllight.SpotLight;
import de.dorsalin.engine.geometry.AbstractMesh;
import de.dorsalin.engine.geometry.GroundPlane;
import de.dorsalin.engine.geometry.Point3D;
import de.dorsalin.engine.geometry.Terrain;
import de.dorsalin.engine.geometry.modelloader.md2.ModelMD2;
import de.dorsalin.engine.geometry.modelloader.ms3d.ModelMS3DAscii;
import de.dorsalin.engine.geometry.modelloader.threeds.Model3DS;
import de.dorsalin.engine.material.Color4f;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public class EditorMenu extends JPanel
{
	private JScrollPane jScrollPaneMeshList = null;

	/**
	 * Static, like the other four lists, so the static add, clear and getSelected methods can
	 * reach it. It stays null until getListMeshes runs during construction, so any of those static
	 * calls made before an EditorMenu exists throws NullPointerException.
	 */
	private static JList listMeshes = null;

	private JScrollPane jScrollPaneLightList = null;

	private static JList listLights = null;

	private JScrollPane jScrollPaneCamPerspectivesList = null;

	private static JList listCamPerspectives = null;

	private JScrollPane jScrollPaneTriggersList = null;

	private static JList listTriggers = null;

	private JScrollPane jScrollPaneHotspotList = null;

	private static JList listHotspots = null;

	private JLabel labelHotspots = null;

	private JLabel labelMeshes = null;

	private JLabel labelLights = null;

	private JLabel labelCams = null;

	private JLabel labelTriggers = null;

	private JPanel panelProperties = null;

	private JScrollPane jScrollPaneProperties = null;

	/**
	 * Column 0 holds labels and column 1 holds values. Every value is written as a String, and the
	 * save methods cast it back to String and parse it.
	 */
	private JTable tableProperties = null;

	private JButton btnApplyChanges = null;

	/**
	 * Kinds of selection stored in lastSelectType; the code only compares them for equality.
	 */
	private static final int NOTHING_SELECTED = 0;

	private static final int MESH_SELECTED = 1;

	private static final int LIGHT_SELECTED = 2;

	private static final int CAM_SELECTED = 3;

	private static final int HOTSPOT_SELECTED = 4;

	private static final int TRIGGER_SELECTED = 5;

	/**
	 * Set by whichever list listener saw a selection last and reset to NOTHING_SELECTED at the end
	 * of each Apply or Remove, so a second click on either button without a new selection does
	 * nothing.
	 */
	private int lastSelectType = NOTHING_SELECTED;

	/**
	 * Diffuse colour the highlighted mesh had before it was painted blue, kept so it can be put
	 * back. It is null before the first mesh selection and after a mesh removal.
	 */
	private Color4f materialBackup = null;

	/**
	 * Name part of the mesh entry (text before " (") that materialBackup belongs to; the two are
	 * always used together when restoring.
	 */
	private String lastSelectedMeshName = null;

	private JButton btnRemove = null;

	private JTabbedPane jTabbedPane = null;

	private JPanel panelMeshes = null;

	private JPanel panelLights = null;

	private JPanel panelCameras = null;

	private JPanel panelHotspots = null;

	private JPanel panelTriggers = null;

	private JPanel panelObjects = null;

	/**
	 * Label holding three spaces that leaves empty room below the Remove button.
	 */
	private JLabel labelForGap = null;

	/**
	 * This is the default constructor
	 */
	public EditorMenu()
	{
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 *
	 */
	private void initialize()
	{
		// Stacks the two parts vertically: the tabbed lists with the Remove button on top, and the
		// property table with Apply Changes below.
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.setSize(new Dimension(135, 298));
		this.setPreferredSize(new Dimension(150, 488));
		this.add(getPanelObjects(), null);
		this.add(getPanelProperties(), null);
	}

	/**
	 * Adds the given entity-name to the list box (e.g. Item, Prop, Character, ...)
	 *
	 * @param meshName Name of the entity (e.g. "Item (Name)" )
	 */
	public static void addEntityToListMenu(String meshName)
	{
		// setListData replaces the whole model, so the list is rebuilt from a copy of its current
		// entries plus the new one; appending "c" to "a, b" gives "a, b, c". Each entry is cast to
		// String, so the list must hold only Strings, and mesh entries must contain " (" because
		// every reader cuts the name off at that point.
		Vector data = new Vector();
		int size = listMeshes.getModel().getSize();

		for(int i = 0; i < size; i++)
		{
			data.add((String)listMeshes.getModel().getElementAt(i));
		}

		data.add(meshName);

		listMeshes.setListData(data);
	}

	public static void addHotspotToListMenu(String hotspotName)
	{
	    // Same copy-and-append as for meshes. The entry text is passed unchanged to
	    // room.getHotspot on selection and to room.removeHotspot on Remove, and Apply replaces it
	    // with the hotspot's new script id.
	    Vector data = new Vector();
        int size = listHotspots.getModel().getSize();

        for(int i = 0; i < size; i++)
        {
            data.add((String)listHotspots.getModel().getElementAt(i));
        }

        data.add(hotspotName);

        listHotspots.setListData(data);
	}

	public static void addCamPerspectiveToListMenu(int id)
	{
	    // The id is stored as its decimal text, for example 4 becomes "4". The select listener,
	    // Apply and Remove turn it back with Integer.parseInt and use that number, not the list
	    // position, to find the perspective.
	    Vector data = new Vector();
        int size = listCamPerspectives.getModel().getSize();

        for(int i = 0; i < size; i++)
        {
            data.add((String)listCamPerspectives.getModel().getElementAt(i));
        }

        data.add(id + "");

        listCamPerspectives.setListData(data);
	}

	public static void addTriggerToListMenu(String name)
	{
	    // Trigger entries are looked up by their exact text through room.getTrigger and
	    // room.removeTrigger, and Apply renames an entry when its script id changes.
	    Vector data = new Vector();
	    int size = listTriggers.getModel().getSize();

	    for(int i = 0; i < size; i++)
	    {
	        data.add((String)listTriggers.getModel().getElementAt(i));
	    }

	    data.add(name);

	    listTriggers.setListData(data);
	}

	public static void clearMeshList()
	{
		// An empty array empties the list. JList.setModel also clears the selection, and the
		// listeners return early on the resulting index -1. The same holds for the four clear
		// methods below.
		Object[] emptyData = new Object[0];
		listMeshes.setListData(emptyData);
	}

	public static void clearLightList()
	{
		Object[] emptyData = new Object[0];
		listLights.setListData(emptyData);
	}

	public static void clearCamPerspectiveList()
	{
		Object[] emptyData = new Object[0];
		listCamPerspectives.setListData(emptyData);
	}

	public static void clearHotspotList()
	{
		Object[] emptyData = new Object[0];
		listHotspots.setListData(emptyData);
	}

	public static void clearTriggersList()
	{
	    Object[] emptyData = new Object[0];
	    listTriggers.setListData(emptyData);
	}

	public static void addLightToListMenu(int nr)
	{
		// The light number is stored as text, for example 2 becomes "2". Remove parses it back
		// with Integer.parseInt and uses it as the light number.
		Vector data = new Vector();
		int size = listLights.getModel().getSize();

		for (int i = 0; i < size; i++)
		{
			data.add((String) (listLights.getModel().getElementAt(i)));
		}

		data.add(nr + "");

		listLights.setListData(data);
	}

	public static String getSelectedMeshName()
	{
		// Returns null when nothing is selected. Otherwise it returns the text before the first "
		// (": "barrel (Prop)" gives "barrel". An entry without " (" makes indexOf return -1, and
		// substring then throws StringIndexOutOfBoundsException.
		if (listMeshes.getSelectedIndex() != -1)
		{
			String name = (String) listMeshes.getSelectedValue();
			name = name.substring(0, name.indexOf(" ("));
			return name;
		}
		return null;
	}

	public static String getSelectedHotspotName()
	{
	    // Unlike mesh entries, hotspot and trigger entries are returned whole, because the list
	    // text itself is the key the room is searched with.
	    if (listHotspots.getSelectedIndex() != -1)
        {
            return (String) listHotspots.getSelectedValue();
        }
        return null;
	}
	
	public static String getSelectedTriggerName()
    {
        if (listTriggers.getSelectedIndex() != -1)
        {
            return (String) listTriggers.getSelectedValue();
        }
        return null;
    }

	/**
	 * This method initializes jScrollPaneMeshList
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPaneMeshList()
	{
		// Built once on first call; later calls return the same pane.
		if (jScrollPaneMeshList == null)
		{
			jScrollPaneMeshList = new JScrollPane();
			jScrollPaneMeshList.setViewportView(getListMeshes());
			jScrollPaneMeshList.setViewportView(getListMeshes());
		}
		return jScrollPaneMeshList;
	}

	/**
	 * This method initializes listMeshes
	 *
	 * @return javax.swing.JList
	 */
	private JList getListMeshes()
	{
		// The static field is tested, so the list and its listener are built only once even if
		// several EditorMenu objects are created. The listener then writes to the table of the
		// instance that built it.
		if (listMeshes == null)
		{
			listMeshes = new JList(new DefaultListModel());
			listMeshes.setSize(new Dimension(130, 72));
			listMeshes.addListSelectionListener(new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
					// Each selection listener records which list is active and clears the others.
					// Apply and Remove act on lastSelectType, so only one list may hold a
					// selection at a time. A list that has just been cleared has nothing to do.
					if (listMeshes.getSelectedIndex() == -1) { return; }
					lastSelectType = MESH_SELECTED;
					listLights.clearSelection();
					listCamPerspectives.clearSelection();
					listTriggers.clearSelection();
					listHotspots.clearSelection();

					int meshListSelIndex = listMeshes.getSelectedIndex();

					if (meshListSelIndex != -1)
					{
						// The table is cleared before labels are written, so rows left over from a
						// longer layout, such as a spot light's rows 9 to 12, do not remain.
						clearTableData();

						// Rows 0 to 9 hold the transform and shadow labels for every entity kind;
						// setTableDataEntity fills their values and adds rows 10 and up for items,
						// characters and props.
						tableProperties.setValueAt("x:", 0, 0);
						tableProperties.setValueAt("y:", 1, 0);
						tableProperties.setValueAt("z:", 2, 0);

						tableProperties.setValueAt("rot x:", 3, 0);
						tableProperties.setValueAt("rot y:", 4, 0);
						tableProperties.setValueAt("rot z:", 5, 0);

						tableProperties.setValueAt("scale x:", 6, 0);
						tableProperties.setValueAt("scale y:", 7, 0);
						tableProperties.setValueAt("scale z:", 8, 0);

						tableProperties.setValueAt("shadow:", 9, 0);

						// Puts the saved colour back on the previously highlighted mesh, so only
						// one mesh shows the highlight. After a removal both fields are null, so
						// this step is skipped and never looks up the removed mesh's name.
						if (lastSelectedMeshName != null && materialBackup != null)
						{
							WorldEditor.room.getMeshes().getMeshByName(
									lastSelectedMeshName).getMaterial().setDiffuse(
									materialBackup);
						}

						// Same name extraction as getSelectedMeshName, so entries without " ("
						// throw here too.
						String name = (String) listMeshes.getSelectedValue();
						name = name.substring(0, name.indexOf(" ("));

						lastSelectedMeshName = name;

						AbstractMesh mesh = WorldEditor.room.getMeshes()
								.getMeshByName(name);
						// Saves a clone of the current diffuse colour before painting the mesh
						// pure blue (0, 0, 1, 1) as the selection highlight.
						materialBackup = mesh.getMaterial().getDiffuse().clone();
						mesh.getMaterial().setDiffuse(0f, 0f, 1f, 1f);

						// The table describes the entity that owns the mesh, found through
						// room.getEntityByMesh; the entity's type decides which extra rows appear.
						AbstractEntity entity = WorldEditor.room.getEntityByMesh(
								mesh);

						setTableDataEntity(entity);

					}
				}
			});
		}

		return listMeshes;
	}

	/**
	 * This method initializes jScrollPaneTriggersList
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPaneTriggersList()
	{
		if (jScrollPaneTriggersList == null)
		{
			jScrollPaneTriggersList = new JScrollPane();
			jScrollPaneTriggersList.setViewportView(getListTriggers());
			jScrollPaneTriggersList.setViewportView(getListTriggers());
		}
		return jScrollPaneTriggersList;
	}

	/**
	 * This method initializes listTriggers
	 *
	 * @return javax.swing.JList
	 */
	private JList getListTriggers()
	{
		if (listTriggers == null)
		{
			listTriggers = new JList(new DefaultListModel());
			listTriggers.setSize(new Dimension(130, 72));
			listTriggers.addListSelectionListener(new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
					if (listTriggers.getSelectedIndex() == -1) { return; }
					lastSelectType = TRIGGER_SELECTED;
					listLights.clearSelection();
					listCamPerspectives.clearSelection();
					listMeshes.clearSelection();
					listHotspots.clearSelection();

					int triggerListSelIndex = listTriggers.getSelectedIndex();

					if (triggerListSelIndex != -1)
					{
						// Triggers use only x and z for position, then script id in row 2 and
						// enabled in row 3; rows 4 and 5 depend on the shape.
						clearTableData();

						tableProperties.setValueAt("x:", 0, 0);
						tableProperties.setValueAt("z:", 1, 0);

						tableProperties.setValueAt("scriptid:", 2, 0);
						tableProperties.setValueAt("enabled:", 3, 0);

						// The list text is the key passed to room.getTrigger.
						AbstractTrigger trigger = WorldEditor.room.getTrigger(
								(String) listTriggers.getSelectedValue());
						
						// Sets every trigger to white and then paints the selected one blue, so
						// only the selected trigger stays blue. Apply and Remove do not change
						// these colours.
						for(AbstractTrigger t : WorldEditor.room.getTriggers())
						{
						    t.setColor(new Color4f(1f, 1f, 1f, 1f));
						}
						
						trigger.setColor(new Color4f(0f, 0f, 1f, 1f));

						tableProperties.setValueAt(trigger.getX() + "", 0, 1);
						tableProperties.setValueAt(trigger.getZ() + "", 1, 1);
						tableProperties.setValueAt(trigger.getScriptId() + "", 2, 1);
						tableProperties.setValueAt(trigger.isEnabled() + "", 3, 1);

						// A circle adds its radius in row 4; a rectangle adds width and length in
						// rows 4 and 5. Apply reads the same rows back after the same instanceof
						// tests.
						if (trigger instanceof CircleTriggerArea)
						{
							CircleTriggerArea circle = (CircleTriggerArea) trigger;
							tableProperties.setValueAt("radius:", 4, 0);
							tableProperties.setValueAt(circle.getRadius() + "", 4, 1);
						}
						else if (trigger instanceof RectTriggerArea)
						{
							RectTriggerArea rect = (RectTriggerArea) trigger;
							tableProperties.setValueAt("width:", 4, 0);
							tableProperties.setValueAt("length:", 5, 0);

							tableProperties.setValueAt(rect.getWidth() + "", 4, 1);
							tableProperties.setValueAt(rect.getLength() + "", 5, 1);
						}
					}
				}
			});
		}

		return listTriggers;
	}

	/**
	 * This method initializes jScrollPaneLightList
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPaneLightList()
	{
		if (jScrollPaneLightList == null)
		{
			jScrollPaneLightList = new JScrollPane();
			// Preferred size only; the BoxLayout of the lights tab decides the final size.
			jScrollPaneLightList.setPreferredSize(new Dimension(259, 65));
			jScrollPaneLightList.setViewportView(getListLights());
		}
		return jScrollPaneLightList;
	}

	/**
	 * This method initializes listLights
	 *
	 * @return javax.swing.JList
	 */
	private JList getListLights()
	{
		if (listLights == null)
		{
			listLights = new JList(new DefaultListModel());
			listLights.setSize(new Dimension(130, 72));
			listLights.addListSelectionListener(new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
					if (listLights.getSelectedIndex() == -1) { return; }
					lastSelectType = LIGHT_SELECTED;
					listMeshes.clearSelection();
					listCamPerspectives.clearSelection();
					listTriggers.clearSelection();
					listHotspots.clearSelection();

					int lightListSelIndex = listLights.getSelectedIndex();

					if (lightListSelIndex != -1)
					{
						// Lights are looked up by list index, so the list must keep the room's light
						// order; Remove uses the parsed entry text as the light number instead.
						LightIface light = WorldEditor.room.getLights()
								.get(lightListSelIndex);

						// The three tests are separate ifs, not else-ifs, so a light that passes
						// more than one test has each matching filler run in turn, and the last
						// one's layout stays in the table.
						if (light instanceof DirectionalLight)
							setTableDataDirectLight(light);

						if (light instanceof PositionalLight)
							setTableDataPosLight(light);

						if (light instanceof SpotLight)
							setTableDataSpotLight(light);
					}
				}
			});
		}

		return listLights;
	}

	private JList getListCamPerspectives()
	{
		if (listCamPerspectives == null)
		{
			listCamPerspectives = new JList(new DefaultListModel());
			listCamPerspectives.setSize(new Dimension(130, 72));
			listCamPerspectives.addListSelectionListener(new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
					if (listCamPerspectives.getSelectedIndex() == -1) { return; }
					lastSelectType = CAM_SELECTED;
					listMeshes.clearSelection();
					listLights.clearSelection();
					listTriggers.clearSelection();
					listHotspots.clearSelection();

					int camListSelIndex = listCamPerspectives.getSelectedIndex();

					if (camListSelIndex != -1)
					{
						// Cameras show position in rows 0 to 2, rotation x and y in rows 3 and 4,
						// then field of view, near plane and far plane in rows 5 to 7.
						clearTableData();

						tableProperties.setValueAt("x:", 0, 0);
						tableProperties.setValueAt("y:", 1, 0);
						tableProperties.setValueAt("z:", 2, 0);
						tableProperties.setValueAt("rot x:", 3, 0);
						tableProperties.setValueAt("rot y:", 4, 0);
						tableProperties.setValueAt("fov:", 5, 0);
						tableProperties.setValueAt("near:", 6, 0);
						tableProperties.setValueAt("far:", 7, 0);

						// The entry text is parsed as the perspective id, for example "3" gives 3,
						// and passed to getCameraPerspectives().get. A non-numeric entry throws
						// NumberFormatException before the table is filled.
						int selId = Integer.parseInt((String) listCamPerspectives
								.getSelectedValue());

						// Works on a clone, so building the preview below leaves the stored
						// perspective untouched; Apply fetches the stored perspective again by the
						// same id.
						CameraPerspective p = WorldEditor.room.getCameraPerspectives()
								.get(selId).clone();

						tableProperties.setValueAt((p.getPosition().x * -1f) + "", 0, 1);
						tableProperties.setValueAt((p.getPosition().y * -1f) + "", 1, 1);
						tableProperties.setValueAt((p.getPosition().z * -1f) + "", 2, 1);
						// Position and rotations are shown negated (a stored rotX of -30 displays
						// as 30). saveTableDataCamPerspectives negates them back on apply.
						tableProperties.setValueAt((p.getRotX() * -1f) + "", 3, 1);
						tableProperties.setValueAt((p.getRotY() * -1f) + "", 4, 1);
						// Field of view and the near and far planes are shown as stored, without
						// negation.
						tableProperties.setValueAt(p.getFieldOfView() + "", 5, 1);
						tableProperties.setValueAt(p.getNearPlane() + "", 6, 1);
						tableProperties.setValueAt(p.getFarPlane() + "", 7, 1);

						// Builds a new perspective from the clone, with the position taken through
						// getInverted() and the same rotations, planes and field of view. It then
						// hands that perspective to the Camera singleton's addCameraPerspective
						// with 0 as the second argument.
						CameraPerspective cam = new CameraPerspective(p.getPosition().getInverted(), p
								.getRotX(), p.getRotY(), p.getNearPlane(), p
								.getFarPlane());
						cam.setFieldOfView(p.getFieldOfView());
						Camera.getInstance().addCameraPerspective(cam, 0);
					}
				}
			});
		}
		return listCamPerspectives;
	}

	private JScrollPane getJScrollPaneCamPerspectivesList()
	{
		if(jScrollPaneCamPerspectivesList == null)
		{
			jScrollPaneCamPerspectivesList = new JScrollPane();
			jScrollPaneCamPerspectivesList.setViewportView(getListCamPerspectives());
		}
		return jScrollPaneCamPerspectivesList;
	}

	/**
	 * This method initializes panelProperties
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelProperties()
	{
		if (panelProperties == null)
		{
			panelProperties = new JPanel();
			// BoxLayout must be given the very container it lays out. getPanelProperties() returns
			// the panel assigned on the line above, because the field is no longer null at this
			// point.
			panelProperties
					.setLayout(new BoxLayout(getPanelProperties(), BoxLayout.Y_AXIS));
			panelProperties.setPreferredSize(new Dimension(100, 200));
			panelProperties.add(getJScrollPaneProperties(), null);
			panelProperties.add(getBtnApplyChanges(), null);
		}
		return panelProperties;
	}

	/**
	 * This method initializes jScrollPaneProperties
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPaneProperties()
	{
		if (jScrollPaneProperties == null)
		{
			jScrollPaneProperties = new JScrollPane();
			jScrollPaneProperties.setPreferredSize(new Dimension(453, 150));
			jScrollPaneProperties.setViewportView(getTableProperties());
		}
		return jScrollPaneProperties;
	}

	/**
	 * This method initializes tableProperties
	 *
	 * @return javax.swing.JTable
	 */
	private JTable getTableProperties()
	{
		if (tableProperties == null)
		{
			String[] colNames =
			{"Prop", "Value"};

			tableProperties = new JTable();
			// Twenty empty rows. The largest layouts here, spot lights and items, use rows 0 to
			// 12.
			tableProperties.setModel(new DefaultTableModel(colNames, 20));
			tableProperties.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			tableProperties.setShowGrid(true);
			tableProperties.setRowSelectionAllowed(false);
		}
		return tableProperties;
	}

	/**
	 * This method initializes btnApplyChanges
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnApplyChanges()
	{
		if (btnApplyChanges == null)
		{
			btnApplyChanges = new JButton();
			btnApplyChanges.setText("Apply Changes");
			btnApplyChanges.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// With no recorded selection there is nothing to write; this also covers a
					// second click after an Apply, since each Apply resets the kind at its end.
					if (lastSelectType == NOTHING_SELECTED) { return; }

					if (lastSelectType == MESH_SELECTED)
					{
						// Each branch reads the current selection again rather than relying on
						// lastSelectType alone, so an index of -1 skips the write.
						int meshListSelIndex = listMeshes.getSelectedIndex();

						if (meshListSelIndex != -1)
						{
							// The mesh is found again from the name part of the entry, then its
							// owning entity, so saving passes the same type tests that
							// setTableDataEntity used for display.
							String name = (String) listMeshes.getSelectedValue();

							name = name.substring(0, name.indexOf(" ("));

							AbstractMesh mesh = WorldEditor.room.getMeshes().getMeshByName(name);
							AbstractEntity entity = WorldEditor.room.getEntityByMesh(mesh);

							saveTableDataEntity(entity);
						}
					}

					if (lastSelectType == LIGHT_SELECTED)
					{
						int lightListSelIndex = listLights.getSelectedIndex();

						if (lightListSelIndex != -1)
						{
							// Same list-position lookup and the same separate type tests as in the
							// light listener, so each saver reads the layout its filler wrote.
							LightIface light = WorldEditor.room.getLights()
									.get(lightListSelIndex);

							if (light instanceof DirectionalLight)
								saveTableDataDirectLight(light);

							if (light instanceof PositionalLight)
								saveTableDataPosLight(light);

							if (light instanceof SpotLight)
								saveTableDataSpotLight(light);
						}
					}

					if (lastSelectType == CAM_SELECTED)
					{
						int camListSelIndex = listCamPerspectives.getSelectedIndex();

						if (camListSelIndex != -1)
						{
							// The id comes from the entry text, as in the listener. No clone is
							// taken here, so saveTableDataCamPerspectives changes the stored
							// perspective itself.
							int perspId = Integer.parseInt((String) listCamPerspectives
									.getSelectedValue());
							CameraPerspective persp = WorldEditor.room.getCameraPerspectives()
									.get(perspId);

							saveTableDataCamPerspectives(persp);
						}
					}
					
					if(lastSelectType == TRIGGER_SELECTED)
					{
					    int triggerListSelIndex = listTriggers.getSelectedIndex();
					
					    if (triggerListSelIndex != -1)
					    {
					        // The entry text is the trigger's script id as it was when listed. It
					        // is kept in scriptId so the entry can still be matched after
					        // setScriptId below changes the trigger.
					        String scriptId = (String)listTriggers.getSelectedValue();
					        AbstractTrigger trigger = WorldEditor.room.getTrigger(scriptId);
					        
					        // Fields are parsed and set one after another. A bad number in row 1
					        // throws NumberFormatException after x has already been changed.
					        // Values must be plain float text such as "2.5".
					        trigger.setX(Float.parseFloat((String)tableProperties.getValueAt(0, 1)));
					        trigger.setZ(Float.parseFloat((String)tableProperties.getValueAt(1, 1)));
					        trigger.setScriptId((String)tableProperties.getValueAt(2, 1));
					        // new Boolean(String) is true only for "true" in any letter case;
					        // "yes" or an empty cell gives false.
					        trigger.setEnabled(new Boolean((String)tableProperties.getValueAt(3, 1)));
					        
					        // Rebuilds the list with the old entry replaced by the new script id,
					        // so an entry "t1" edited to "door" now reads "door", and later
					        // selections and Remove use the new id. setListData clears the
					        // selection; the listener sees -1 and returns without clearing the
					        // table.
					        Vector data = new Vector();
					        int size = listTriggers.getModel().getSize();

					        for(int i = 0; i < size; i++)
					        {
					            String element = (String)listTriggers.getModel().getElementAt(i);
					            
					            if(element.equals(scriptId))
					                element = trigger.getScriptId();
					            
					            data.add(element);
					        }
					        
					        listTriggers.setListData(data);
					        
					        // The shape rows are read after the list rebuild; they still hold the
					        // user's input because the guarded listener left the table untouched.
					        if(trigger instanceof CircleTriggerArea)
					        {
					            CircleTriggerArea circle = (CircleTriggerArea)trigger;
					            circle.setRadius(Float.parseFloat((String)tableProperties.getValueAt(4, 1)));
					        }
					        else if(trigger instanceof RectTriggerArea)
					        {
					            RectTriggerArea rect = (RectTriggerArea)trigger;
					            rect.setWidth(Float.parseFloat((String)tableProperties.getValueAt(4, 1)));
					            rect.setLength(Float.parseFloat((String)tableProperties.getValueAt(5, 1)));
					        }
					    }
					}

					if (lastSelectType == HOTSPOT_SELECTED)
					{
					    int hotspotListSelIndex = listHotspots.getSelectedIndex();
					
					    if (hotspotListSelIndex != -1)
					    {
					        String scriptId = (String)listHotspots.getSelectedValue();
					        AbstractInteractiveHotspot hotspot = WorldEditor.room.getHotspot(scriptId);
					        
					        // Position is rebuilt as a new Point3D from rows 0 to 2, and the
					        // script id comes from row 3, matching the hotspot listener's layout.
					        float x = Float.parseFloat((String)tableProperties.getValueAt(0, 1));
					        float y = Float.parseFloat((String)tableProperties.getValueAt(1, 1));
					        float z = Float.parseFloat((String)tableProperties.getValueAt(2, 1));
					        
					        Point3D pos = new Point3D(x, y, z);
					        
					        hotspot.setPosition(pos);
					        hotspot.setScriptId((String)tableProperties.getValueAt(3, 1));
					        
					        // Same rename as for triggers: the old entry text is swapped for the
					        // hotspot's new script id, and the cleared selection does not wipe the
					        // table.
					        Vector data = new Vector();
					        int size = listHotspots.getModel().getSize();

					        for(int i = 0; i < size; i++)
					        {
					            String element = (String)listHotspots.getModel().getElementAt(i);
					            
					            if(element.equals(scriptId))
					                element = hotspot.getScriptId();
					            
					            data.add(element);
					        }
					        
					        listHotspots.setListData(data);
					        
					        // A sphere reads radius from row 4 and needs-item from row 5. A box
					        // reads width, height and length from rows 4 to 6 and needs-item from
					        // row 7. Any text other than "true" in any case gives false.
					        if(hotspot instanceof SphericalHotspot)
					        {
					            SphericalHotspot sphere = (SphericalHotspot)hotspot;
					            sphere.setRadius(Float.parseFloat((String)tableProperties.getValueAt(4, 1)));
					            sphere.setNeedsItem(new Boolean((String)tableProperties.getValueAt(5, 1)));
					        }
					        else if(hotspot instanceof CubicalHotpot)
					        {
					            CubicalHotpot box = (CubicalHotpot)hotspot;
					            box.setWidth(Float.parseFloat((String)tableProperties.getValueAt(4, 1)));
					            box.setHeight(Float.parseFloat((String)tableProperties.getValueAt(5, 1)));
					            box.setLength(Float.parseFloat((String)tableProperties.getValueAt(6, 1)));
					            box.setNeedsItem(new Boolean((String)tableProperties.getValueAt(7, 1)));
					        }
					    }
					}

					// Every Apply ends by dropping all selections and emptying the table, so the
					// next edit starts from a fresh selection. The listeners return early on the
					// -1 these calls cause.
					lastSelectType = NOTHING_SELECTED;
					listMeshes.clearSelection();
					listLights.clearSelection();
					listCamPerspectives.clearSelection();
					listHotspots.clearSelection();
					listTriggers.clearSelection();
					clearTableData();

					// Restores the highlighted mesh's colour.
					if (lastSelectedMeshName != null)
					{
						WorldEditor.room.getMeshes().getMeshByName(lastSelectedMeshName).getMaterial()
								.setDiffuse(materialBackup);
					}

				}
			});
		}
		return btnApplyChanges;
	}

	private void clearTableData()
	{
		// Clears the cell selection, then sets all 2 by 20 cells, labels included, to the empty
		// string; each caller then rewrites the labels it needs.
		tableProperties.clearSelection();
		DefaultTableModel model = (DefaultTableModel) tableProperties.getModel();

		int cols = model.getColumnCount();
		int rows = model.getRowCount();

		for (int i = 0; i < cols; i++)
			for (int j = 0; j < rows; j++)
				model.setValueAt("", j, i);
	}

	private void setTableDataEntity(AbstractEntity entity)
	{
		// Each entity kind is tested with its own if, in this order: Prop, Item,
		// NonPlayerCharacter, Prop again. A Prop goes through both Prop blocks: the first also
		// covers Terrain and GroundPlane meshes, and the second adds its script id in row 10.
		if (entity instanceof Prop)
		{
			if (entity.getMesh() instanceof Model3DS)
			{
				setTableDataModel3DS(entity.getMesh());
			}

			if (entity.getMesh() instanceof ModelMD2)
			{
				setTableDataModelMD2(entity.getMesh());
			}

			if (entity.getMesh() instanceof ModelMS3DAscii)
			{
				setTableDataModelMS3D(entity.getMesh());
			}

			if (entity.getMesh() instanceof Terrain)
			{
				setTableDataTerrain(entity.getMesh());
			}

			if (entity.getMesh() instanceof GroundPlane)
			{
				setTableDataGroundPlane(entity.getMesh());
			}
		}

		// Items are filled only for the three model formats. Rows 10 to 12 hold screen name,
		// pickable flag and script id, the same rows saveTableDataEntity reads back.
		if (entity instanceof Item)
		{
			Item item = (Item) entity;

			if (item.getMesh() instanceof Model3DS)
			{
				setTableDataModel3DS(item.getMesh());
			}

			if (item.getMesh() instanceof ModelMD2)
			{
				setTableDataModelMD2(item.getMesh());
			}

			if (item.getMesh() instanceof ModelMS3DAscii)
			{
				setTableDataModelMS3D(item.getMesh());
			}

			tableProperties.setValueAt("name", 10, 0);
			tableProperties.setValueAt(item.getScreenName(), 10, 1);
			tableProperties.setValueAt("pickable", 11, 0);
			tableProperties.setValueAt("" + item.canBePickedUp(), 11, 1);
			tableProperties.setValueAt("script id:", 12, 0);
			tableProperties.setValueAt(item.getScriptId(), 12, 1);
		}

		// Characters put their screen name in row 10 and script id in row 11, with no pickable
		// row.
		if (entity instanceof NonPlayerCharacter)
		{
			NonPlayerCharacter npc = (NonPlayerCharacter) entity;

			if (npc.getMesh() instanceof Model3DS)
			{
				setTableDataModel3DS(npc.getMesh());
			}

			if (npc.getMesh() instanceof ModelMD2)
			{
				setTableDataModelMD2(npc.getMesh());
			}

			if (npc.getMesh() instanceof ModelMS3DAscii)
			{
				setTableDataModelMS3D(npc.getMesh());
			}

			tableProperties.setValueAt("name", 10, 0);
			tableProperties.setValueAt(npc.getScreenName(), 10, 1);
			tableProperties.setValueAt("script id:", 11, 0);
			tableProperties.setValueAt(npc.getScriptId(), 11, 1);
		}

		if (entity instanceof Prop)
		{
			Prop prop = (Prop) entity;

			if (prop.getMesh() instanceof Model3DS)
			{
				setTableDataModel3DS(prop.getMesh());
			}

			if (prop.getMesh() instanceof ModelMD2)
			{
				setTableDataModelMD2(prop.getMesh());
			}

			if (prop.getMesh() instanceof ModelMS3DAscii)
			{
				setTableDataModelMS3D(prop.getMesh());
			}

			tableProperties.setValueAt("script id:", 10, 0);
			tableProperties.setValueAt(prop.getScriptId(), 10, 1);
		}
	}

	/**
	 * Fills only column 1 of rows 0 to 9; the mesh listener has already written the labels. The
	 * shadow flag is written as "true" or "false" and read back with Boolean.parseBoolean.
	 */
	private void setTableDataModel3DS(AbstractMesh mesh)
	{
		Model3DS model3ds = (Model3DS) mesh;

		tableProperties.setValueAt(model3ds.getPosX() + "", 0, 1);
		tableProperties.setValueAt(model3ds.getPosY() + "", 1, 1);
		tableProperties.setValueAt(model3ds.getPosZ() + "", 2, 1);

		tableProperties.setValueAt(model3ds.getRotX() + "", 3, 1);
		tableProperties.setValueAt(model3ds.getRotY() + "", 4, 1);
		tableProperties.setValueAt(model3ds.getRotZ() + "", 5, 1);

		tableProperties.setValueAt(model3ds.getScaleX() + "", 6, 1);
		tableProperties.setValueAt(model3ds.getScaleY() + "", 7, 1);
		tableProperties.setValueAt(model3ds.getScaleZ() + "", 8, 1);

		tableProperties.setValueAt(model3ds.isShadowEnabled() + "", 9, 1);
	}

	/**
	 * Same row layout as the 3DS filler, so one set of labels fits all three model formats.
	 */
	private void setTableDataModelMD2(AbstractMesh mesh)
	{
		ModelMD2 modelMd2 = (ModelMD2) mesh;

		tableProperties.setValueAt(modelMd2.getPosX() + "", 0, 1);
		tableProperties.setValueAt(modelMd2.getPosY() + "", 1, 1);
		tableProperties.setValueAt(modelMd2.getPosZ() + "", 2, 1);

		tableProperties.setValueAt(modelMd2.getRotX() + "", 3, 1);
		tableProperties.setValueAt(modelMd2.getRotY() + "", 4, 1);
		tableProperties.setValueAt(modelMd2.getRotZ() + "", 5, 1);

		tableProperties.setValueAt(modelMd2.getScaleX() + "", 6, 1);
		tableProperties.setValueAt(modelMd2.getScaleY() + "", 7, 1);
		tableProperties.setValueAt(modelMd2.getScaleZ() + "", 8, 1);

		tableProperties.setValueAt(modelMd2.isShadowEnabled() + "", 9, 1);
	}

	/**
	 * Third copy of the same layout for the MS3D ASCII format.
	 */
	private void setTableDataModelMS3D(AbstractMesh mesh)
	{
		ModelMS3DAscii modelMs3d = (ModelMS3DAscii) mesh;

		tableProperties.setValueAt(modelMs3d.getPosX() + "", 0, 1);
		tableProperties.setValueAt(modelMs3d.getPosY() + "", 1, 1);
		tableProperties.setValueAt(modelMs3d.getPosZ() + "", 2, 1);

		tableProperties.setValueAt(modelMs3d.getRotX() + "", 3, 1);
		tableProperties.setValueAt(modelMs3d.getRotY() + "", 4, 1);
		tableProperties.setValueAt(modelMs3d.getRotZ() + "", 5, 1);

		tableProperties.setValueAt(modelMs3d.getScaleX() + "", 6, 1);
		tableProperties.setValueAt(modelMs3d.getScaleY() + "", 7, 1);
		tableProperties.setValueAt(modelMs3d.getScaleZ() + "", 8, 1);

		tableProperties.setValueAt(modelMs3d.isShadowEnabled() + "", 9, 1);
	}

	/**
	 * Mirrors setTableDataEntity: the same type tests in the same order read back the rows that
	 * were filled. Because Prop is tested twice, a Prop with a 3DS, MD2 or MS3D mesh has its
	 * transform saved by both blocks, from the same rows.
	 */
	private void saveTableDataEntity(AbstractEntity entity)
	{

		if (entity instanceof Prop)
		{
			if (entity.getMesh() instanceof Model3DS)
			{
				saveTableDataModel3DS(entity.getMesh());
			}

			if (entity.getMesh() instanceof ModelMD2)
			{
				saveTableDataModelMD2(entity.getMesh());
			}

			if (entity.getMesh() instanceof ModelMS3DAscii)
			{
				saveTableDataModelMS3D(entity.getMesh());
			}

			if (entity.getMesh() instanceof Terrain)
			{
				saveTableDataTerrain(entity.getMesh());
			}

			if (entity.getMesh() instanceof GroundPlane)
			{
				saveTableDataGroundPlane(entity.getMesh());
			}
		}

		if (entity instanceof Item)
		{
			Item item = (Item) entity;

			if (item.getMesh() instanceof Model3DS)
			{
				saveTableDataModel3DS(item.getMesh());
			}

			if (item.getMesh() instanceof ModelMD2)
			{
				saveTableDataModelMD2(item.getMesh());
			}

			if (item.getMesh() instanceof ModelMS3DAscii)
			{
				saveTableDataModelMS3D(item.getMesh());
			}

			// Row 10 is taken as the screen name without parsing. Row 11 is true only for "true"
			// in any case, and row 12 is the script id.
			String name = (String) tableProperties.getValueAt(10, 1);
			item.setScreenName(name);

			boolean pickUp = Boolean.parseBoolean((String) tableProperties
					.getValueAt(11, 1));

			item.setCanBePickedUp(pickUp);

			String scriptId = (String) tableProperties.getValueAt(12, 1);
			item.setScriptId(scriptId);
		}

		if (entity instanceof NonPlayerCharacter)
		{
			NonPlayerCharacter npc = (NonPlayerCharacter) entity;

			if (npc.getMesh() instanceof Model3DS)
			{
				saveTableDataModel3DS(npc.getMesh());
			}

			if (npc.getMesh() instanceof ModelMD2)
			{
				saveTableDataModelMD2(npc.getMesh());
			}

			if (npc.getMesh() instanceof ModelMS3DAscii)
			{
				saveTableDataModelMS3D(npc.getMesh());
			}

			// Character rows match setTableDataEntity: 10 is the screen name and 11 is the script
			// id.
			String name = (String) tableProperties.getValueAt(10, 1);
			npc.setScreenName(name);

			String scriptId = (String) tableProperties.getValueAt(11, 1);
			npc.setScriptId(scriptId);

		}

		if (entity instanceof Prop)
		{
			Prop prop = (Prop) entity;

			if (prop.getMesh() instanceof Model3DS)
			{
				saveTableDataModel3DS(prop.getMesh());
			}

			if (prop.getMesh() instanceof ModelMD2)
			{
				saveTableDataModelMD2(prop.getMesh());
			}

			if (prop.getMesh() instanceof ModelMS3DAscii)
			{
				saveTableDataModelMS3D(prop.getMesh());
			}

			// A Prop's script id is in row 10, where items and characters keep their name.
			String scriptId = (String) tableProperties.getValueAt(10, 1);
			prop.setScriptId(scriptId);
		}
	}

	/**
	 * Terrain and ground plane fill rows 0 to 8 only. Row 9 keeps its "shadow:" label with an
	 * empty value, and their savers do not read it.
	 */
	private void setTableDataTerrain(AbstractMesh mesh)
	{
		Terrain terrain = (Terrain) mesh;

		tableProperties.setValueAt(terrain.getPosX() + "", 0, 1);
		tableProperties.setValueAt(terrain.getPosY() + "", 1, 1);
		tableProperties.setValueAt(terrain.getPosZ() + "", 2, 1);

		tableProperties.setValueAt(terrain.getRotX() + "", 3, 1);
		tableProperties.setValueAt(terrain.getRotY() + "", 4, 1);
		tableProperties.setValueAt(terrain.getRotZ() + "", 5, 1);

		tableProperties.setValueAt(terrain.getScaleX() + "", 6, 1);
		tableProperties.setValueAt(terrain.getScaleY() + "", 7, 1);
		tableProperties.setValueAt(terrain.getScaleZ() + "", 8, 1);
	}

	private void setTableDataGroundPlane(AbstractMesh mesh)
	{
		GroundPlane plane = (GroundPlane) mesh;

		tableProperties.setValueAt(plane.getPosX() + "", 0, 1);
		tableProperties.setValueAt(plane.getPosY() + "", 1, 1);
		tableProperties.setValueAt(plane.getPosZ() + "", 2, 1);

		tableProperties.setValueAt(plane.getRotX() + "", 3, 1);
		tableProperties.setValueAt(plane.getRotY() + "", 4, 1);
		tableProperties.setValueAt(plane.getRotZ() + "", 5, 1);

		tableProperties.setValueAt(plane.getScaleX() + "", 6, 1);
		tableProperties.setValueAt(plane.getScaleY() + "", 7, 1);
		tableProperties.setValueAt(plane.getScaleZ() + "", 8, 1);
	}

	/**
	 * Reads rows 0 to 8 as floats and row 9 as a boolean. An empty or non-numeric cell in rows 0
	 * to 8 throws NumberFormatException, and the setters after it for this mesh are not reached.
	 */
	private void saveTableDataModel3DS(AbstractMesh mesh)
	{
		Model3DS model3ds = (Model3DS) mesh;

		model3ds.setPosition(Float.parseFloat((String) tableProperties.getValueAt(0,
				1)), Float.parseFloat((String) tableProperties.getValueAt(1, 1)),
				Float.parseFloat((String) tableProperties.getValueAt(2, 1)));

		model3ds.setRotation(Float.parseFloat((String) tableProperties.getValueAt(3,
				1)), Float.parseFloat((String) tableProperties.getValueAt(4, 1)),
				Float.parseFloat((String) tableProperties.getValueAt(5, 1)));

		model3ds.scale(Float.parseFloat((String) tableProperties.getValueAt(6, 1)),
				Float.parseFloat((String) tableProperties.getValueAt(7, 1)), Float
						.parseFloat((String) tableProperties.getValueAt(8, 1)));

		model3ds.setShadowEnabled(Boolean.parseBoolean((String) tableProperties
				.getValueAt(9, 1)));
	}

	/**
	 * Same rows and the same parsing as the 3DS saver.
	 */
	private void saveTableDataModelMD2(AbstractMesh mesh)
	{
		ModelMD2 modelMd2 = (ModelMD2) mesh;

		modelMd2.setPosition(Float.parseFloat((String) tableProperties.getValueAt(0,
				1)), Float.parseFloat((String) tableProperties.getValueAt(1, 1)),
				Float.parseFloat((String) tableProperties.getValueAt(2, 1)));

		modelMd2.setRotation(Float.parseFloat((String) tableProperties.getValueAt(3,
				1)), Float.parseFloat((String) tableProperties.getValueAt(4, 1)),
				Float.parseFloat((String) tableProperties.getValueAt(5, 1)));

		modelMd2.scale(Float.parseFloat((String) tableProperties.getValueAt(6, 1)),
				Float.parseFloat((String) tableProperties.getValueAt(7, 1)), Float
						.parseFloat((String) tableProperties.getValueAt(8, 1)));

		modelMd2.setShadowEnabled(Boolean.parseBoolean((String) tableProperties
				.getValueAt(9, 1)));
	}

	/**
	 * Same rows and the same parsing as the 3DS saver.
	 */
	private void saveTableDataModelMS3D(AbstractMesh mesh)
	{
		ModelMS3DAscii modelMs3d = (ModelMS3DAscii) mesh;

		modelMs3d.setPosition(Float
				.parseFloat((String) tableProperties.getValueAt(0, 1)), Float
				.parseFloat((String) tableProperties.getValueAt(1, 1)), Float
				.parseFloat((String) tableProperties.getValueAt(2, 1)));

		modelMs3d.setRotation(Float
				.parseFloat((String) tableProperties.getValueAt(3, 1)), Float
				.parseFloat((String) tableProperties.getValueAt(4, 1)), Float
				.parseFloat((String) tableProperties.getValueAt(5, 1)));

		modelMs3d.scale(Float.parseFloat((String) tableProperties.getValueAt(6, 1)),
				Float.parseFloat((String) tableProperties.getValueAt(7, 1)), Float
						.parseFloat((String) tableProperties.getValueAt(8, 1)));

		modelMs3d.setShadowEnabled(Boolean.parseBoolean((String) tableProperties
				.getValueAt(9, 1)));
	}

	/**
	 * Rows 0 to 8 only, matching setTableDataTerrain; no shadow flag is read.
	 */
	private void saveTableDataTerrain(AbstractMesh mesh)
	{
		Terrain terrain = (Terrain) mesh;

		terrain.setPosition(Float.parseFloat((String) tableProperties.getValueAt(0, 1)),
				Float.parseFloat((String) tableProperties.getValueAt(1, 1)), Float
						.parseFloat((String) tableProperties.getValueAt(2, 1)));

		terrain.setRotation(Float.parseFloat((String) tableProperties.getValueAt(3, 1)),
				Float.parseFloat((String) tableProperties.getValueAt(4, 1)), Float
						.parseFloat((String) tableProperties.getValueAt(5, 1)));

		terrain.scale(Float.parseFloat((String) tableProperties.getValueAt(6, 1)),
				Float.parseFloat((String) tableProperties.getValueAt(7, 1)), Float
						.parseFloat((String) tableProperties.getValueAt(8, 1)));
	}

	/**
	 * Rows 0 to 8 only, matching setTableDataGroundPlane.
	 */
	private void saveTableDataGroundPlane(AbstractMesh mesh)
	{
		GroundPlane plane = (GroundPlane) mesh;

		plane.setPosition(Float.parseFloat((String) tableProperties.getValueAt(0, 1)),
				Float.parseFloat((String) tableProperties.getValueAt(1, 1)), Float
						.parseFloat((String) tableProperties.getValueAt(2, 1)));

		plane.setRotation(Float.parseFloat((String) tableProperties.getValueAt(3, 1)),
				Float.parseFloat((String) tableProperties.getValueAt(4, 1)), Float
						.parseFloat((String) tableProperties.getValueAt(5, 1)));

		plane.scale(Float.parseFloat((String) tableProperties.getValueAt(6, 1)), Float
				.parseFloat((String) tableProperties.getValueAt(7, 1)), Float
				.parseFloat((String) tableProperties.getValueAt(8, 1)));
	}

	private void saveTableDataCamPerspectives(CameraPerspective persp)
	{
		// The select listener shows position and rotation negated, so applying without edits keeps
		// the stored values.
		persp.setPosition(Float.parseFloat((String) tableProperties.getValueAt(0, 1))
				* -1f, Float.parseFloat((String) tableProperties.getValueAt(1, 1))
				* -1f, Float.parseFloat((String) tableProperties.getValueAt(2, 1))
				* -1f);

		// Rotations are negated back just like the position; rows 5 to 7 are stored as entered.
		persp.setRotX(Float.parseFloat((String) tableProperties.getValueAt(3, 1))
				* -1f);
		persp.setRotY(Float.parseFloat((String) tableProperties.getValueAt(4, 1))
				* -1f);
		persp.setFieldOfView(Float.parseFloat((String) tableProperties.getValueAt(5,
				1)));
		persp.setNearPlane(Float.parseFloat((String) tableProperties.getValueAt(6, 1)));
		persp.setFarPlane(Float.parseFloat((String) tableProperties.getValueAt(7, 1)));
	}

	/**
	 * Reads the direction before clearing, then writes its own labels: direction in rows 0 to 2,
	 * ambient red, green and blue in rows 3 to 5, and diffuse in rows 6 to 8. Alpha has no row.
	 */
	private void setTableDataDirectLight(LightIface light)
	{
		DirectionalLight dirLight = (DirectionalLight) light;
		Point3D dir = dirLight.getDirection();

		clearTableData();

		tableProperties.setValueAt("dir x:", 0, 0);
		tableProperties.setValueAt("dir y:", 1, 0);
		tableProperties.setValueAt("dir z:", 2, 0);

		tableProperties.setValueAt("Amb red:", 3, 0);
		tableProperties.setValueAt("Amb green:", 4, 0);
		tableProperties.setValueAt("Amb blue:", 5, 0);

		tableProperties.setValueAt("Diff red:", 6, 0);
		tableProperties.setValueAt("Diff green:", 7, 0);
		tableProperties.setValueAt("Diff blue:", 8, 0);

		tableProperties.setValueAt(dir.x + "", 0, 1);
		tableProperties.setValueAt(dir.y + "", 1, 1);
		tableProperties.setValueAt(dir.z + "", 2, 1);

		tableProperties.setValueAt(dirLight.getAmbient().red + "", 3, 1);
		tableProperties.setValueAt(dirLight.getAmbient().green + "", 4, 1);
		tableProperties.setValueAt(dirLight.getAmbient().blue + "", 5, 1);

		tableProperties.setValueAt(dirLight.getDiffuse().red + "", 6, 1);
		tableProperties.setValueAt(dirLight.getDiffuse().green + "", 7, 1);
		tableProperties.setValueAt(dirLight.getDiffuse().blue + "", 8, 1);
	}

	/**
	 * Same nine-row layout as the directional light, with the position in place of the direction.
	 */
	private void setTableDataPosLight(LightIface light)
	{
		PositionalLight posLight = (PositionalLight) light;
		Point3D pos = posLight.getPosition();

		clearTableData();

		tableProperties.setValueAt("x:", 0, 0);
		tableProperties.setValueAt("y:", 1, 0);
		tableProperties.setValueAt("z:", 2, 0);

		tableProperties.setValueAt("Amb red:", 3, 0);
		tableProperties.setValueAt("Amb green:", 4, 0);
		tableProperties.setValueAt("Amb blue:", 5, 0);

		tableProperties.setValueAt("Diff red:", 6, 0);
		tableProperties.setValueAt("Diff green:", 7, 0);
		tableProperties.setValueAt("Diff blue:", 8, 0);

		tableProperties.setValueAt(pos.x + "", 0, 1);
		tableProperties.setValueAt(pos.y + "", 1, 1);
		tableProperties.setValueAt(pos.z + "", 2, 1);

		tableProperties.setValueAt(posLight.getAmbient().red + "", 3, 1);
		tableProperties.setValueAt(posLight.getAmbient().green + "", 4, 1);
		tableProperties.setValueAt(posLight.getAmbient().blue + "", 5, 1);

		tableProperties.setValueAt(posLight.getDiffuse().red + "", 6, 1);
		tableProperties.setValueAt(posLight.getDiffuse().green + "", 7, 1);
		tableProperties.setValueAt(posLight.getDiffuse().blue + "", 8, 1);
	}

	/**
	 * Spot lights use rows 0 to 12: position, rotation x and y, cutoff, exponent, then ambient and
	 * diffuse colour in three rows each.
	 */
	private void setTableDataSpotLight(LightIface light)
	{
		SpotLight spot = (SpotLight) light;
		Point3D pos = spot.getPosition();

		float rotX = spot.getRotX();
		float rotY = spot.getRotY();
		float cutOff = spot.getCutoff();
		float exp = spot.getExponent();

		clearTableData();

		tableProperties.setValueAt("x:", 0, 0);
		tableProperties.setValueAt("y:", 1, 0);
		tableProperties.setValueAt("z:", 2, 0);

		tableProperties.setValueAt("rot x:", 3, 0);
		tableProperties.setValueAt("rot y:", 4, 0);

		tableProperties.setValueAt("cutoff:", 5, 0);
		tableProperties.setValueAt("exponent:", 6, 0);

		tableProperties.setValueAt("Amb red:", 7, 0);
		tableProperties.setValueAt("Amb green:", 8, 0);
		tableProperties.setValueAt("Amb blue:", 9, 0);

		tableProperties.setValueAt("Diff red:", 10, 0);
		tableProperties.setValueAt("Diff green:", 11, 0);
		tableProperties.setValueAt("Diff blue:", 12, 0);

		tableProperties.setValueAt(pos.x + "", 0, 1);
		tableProperties.setValueAt(pos.y + "", 1, 1);
		tableProperties.setValueAt(pos.z + "", 2, 1);

		tableProperties.setValueAt(rotX + "", 3, 1);
		tableProperties.setValueAt(rotY + "", 4, 1);

		tableProperties.setValueAt(cutOff + "", 5, 1);
		tableProperties.setValueAt(exp + "", 6, 1);

		tableProperties.setValueAt(spot.getAmbient().red + "", 7, 1);
		tableProperties.setValueAt(spot.getAmbient().green + "", 8, 1);
		tableProperties.setValueAt(spot.getAmbient().blue + "", 9, 1);

		tableProperties.setValueAt(spot.getDiffuse().red + "", 10, 1);
		tableProperties.setValueAt(spot.getDiffuse().green + "", 11, 1);
		tableProperties.setValueAt(spot.getDiffuse().blue + "", 12, 1);
	}

	/**
	 * Reads rows 0 to 8 in the directional layout. The fourth colour argument is the light's
	 * current alpha, so alpha is unchanged by an edit.
	 */
	private void saveTableDataDirectLight(LightIface light)
	{
		DirectionalLight dirLight = (DirectionalLight) light;

		dirLight.setDirection(Float.parseFloat((String) tableProperties.getValueAt(0,
				1)), Float.parseFloat((String) tableProperties.getValueAt(1, 1)),
				Float.parseFloat((String) tableProperties.getValueAt(2, 1)));

		dirLight.setAmbient(Float.parseFloat((String) tableProperties.getValueAt(3, 1)),
				Float.parseFloat((String) tableProperties.getValueAt(4, 1)), Float
						.parseFloat((String) tableProperties.getValueAt(5, 1)),
				dirLight.getAmbient().alpha);

		dirLight.setDiffuse(Float.parseFloat((String) tableProperties.getValueAt(6, 1)),
				Float.parseFloat((String) tableProperties.getValueAt(7, 1)), Float
						.parseFloat((String) tableProperties.getValueAt(8, 1)),
				dirLight.getDiffuse().alpha);
	}

	/**
	 * Same rows as the directional saver, with rows 0 to 2 taken as the position.
	 */
	private void saveTableDataPosLight(LightIface light)
	{
		PositionalLight posLight = (PositionalLight) light;

		posLight.setPosition(Float.parseFloat((String) tableProperties.getValueAt(0, 1)),
				Float.parseFloat((String) tableProperties.getValueAt(1, 1)), Float
						.parseFloat((String) tableProperties.getValueAt(2, 1)));

		posLight.setAmbient(Float.parseFloat((String) tableProperties.getValueAt(3, 1)),
				Float.parseFloat((String) tableProperties.getValueAt(4, 1)), Float
						.parseFloat((String) tableProperties.getValueAt(5, 1)),
				posLight.getAmbient().alpha);

		posLight.setDiffuse(Float.parseFloat((String) tableProperties.getValueAt(6, 1)),
				Float.parseFloat((String) tableProperties.getValueAt(7, 1)), Float
						.parseFloat((String) tableProperties.getValueAt(8, 1)),
				posLight.getDiffuse().alpha);
	}

	/**
	 * Reads all thirteen spot rows; as with the other lights, the current alpha is passed back
	 * unchanged.
	 */
	private void saveTableDataSpotLight(LightIface light)
	{
		SpotLight spot = (SpotLight) light;

		spot.setPosition(Float.parseFloat((String) tableProperties.getValueAt(0, 1)),
				Float.parseFloat((String) tableProperties.getValueAt(1, 1)), Float
						.parseFloat((String) tableProperties.getValueAt(2, 1)));

		spot.setRotX(Float.parseFloat((String) tableProperties.getValueAt(3, 1)));
		spot.setRotY(Float.parseFloat((String) tableProperties.getValueAt(4, 1)));

		spot.setCutOff(Float.parseFloat((String) tableProperties.getValueAt(5, 1)));
		spot.setExponent(Float.parseFloat((String) tableProperties.getValueAt(6, 1)));

		spot.setAmbient(Float.parseFloat((String) tableProperties.getValueAt(7, 1)),
				Float.parseFloat((String) tableProperties.getValueAt(8, 1)), Float
						.parseFloat((String) tableProperties.getValueAt(9, 1)),
				spot.getAmbient().alpha);

		spot.setDiffuse(Float.parseFloat((String) tableProperties.getValueAt(10, 1)),
				Float.parseFloat((String) tableProperties.getValueAt(11, 1)), Float
						.parseFloat((String) tableProperties.getValueAt(12, 1)),
				spot.getDiffuse().alpha);
	}

	/**
	 * This method initializes btnRemove
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnRemove()
	{
		if (btnRemove == null)
		{
			btnRemove = new JButton();
			btnRemove.setText("Remove selected");
			btnRemove.setPreferredSize(new Dimension(125, 23));
			btnRemove.setHorizontalAlignment(SwingConstants.CENTER);
			btnRemove.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Each branch below removes the object from the room, then drops its entry
					// from the list by the selected index.
					if (lastSelectType == NOTHING_SELECTED) { return; }

					if (lastSelectType == MESH_SELECTED)
					{
						// The entity is found in the same way as for Apply, then removed with the
						// room method for its kind. An entity of any other kind stays in the room,
						// but its entry is still dropped from the list.
						String name = (String) listMeshes.getSelectedValue();
						name = name.substring(0, name.indexOf(" ("));

						AbstractMesh mesh = WorldEditor.room.getMeshes()
								.getMeshByName(name);
						AbstractEntity entity = WorldEditor.room.getEntityByMesh(
								mesh);

						// The highlight state is forgotten first, so the next mesh selection skips
						// restoring a colour on the removed mesh.
						materialBackup = null;
						lastSelectedMeshName = null;

						if (entity instanceof NonPlayerCharacter)
						{
							WorldEditor.room.removeCharacter((NonPlayerCharacter) entity);
						}

						if (entity instanceof Item)
						{
							WorldEditor.room.removeItem((Item) entity);
						}

						if (entity instanceof Prop)
						{
							WorldEditor.room.removeProp((Prop) entity);
						}

						// Copies the entries, drops the one at the selected index and reloads the
						// list; [a, b, c] with b selected becomes [a, c].
						Vector data = new Vector();
						int size = listMeshes.getModel().getSize();

						for (int i = 0; i < size; i++)
						{
							data.add((String) (listMeshes.getModel().getElementAt(i)));
						}

						int selectionIndex = listMeshes.getSelectedIndex();
						data.removeElementAt(selectionIndex);

						listMeshes.setListData(data);
					}

					if (lastSelectType == LIGHT_SELECTED)
					{
						// The light is removed by the number in its entry text, so "3" calls
						// room.getLight(3). Only numbers 0 to 7 reach the room, but the entry is
						// dropped from the list for any number. A non-numeric entry throws
						// NumberFormatException before anything changes.
						int selectedLightNr = Integer
								.parseInt((String) listLights.getSelectedValue());

						if (selectedLightNr >= 0 && selectedLightNr <= 7)
						{
							AbstractLight light = (AbstractLight) WorldEditor.room.getLight(
									selectedLightNr);
							WorldEditor.room.removeLight(light);
						}

						Vector data = new Vector();
						int size = listLights.getModel().getSize();

						for (int i = 0; i < size; i++)
						{
							data.add((String) (listLights.getModel().getElementAt(i)));
						}

						int selectionIndex = listLights.getSelectedIndex();
						data.removeElementAt(selectionIndex);

						listLights.setListData(data);
					}

					if (lastSelectType == CAM_SELECTED)
					{
						// Same pattern for perspectives: the parsed id is removed from the room
						// only when it is between 0 and 31, and the entry is dropped from the list
						// either way.
						int selectedPerspNr = Integer.parseInt((String) listCamPerspectives
								.getSelectedValue());

						if (selectedPerspNr >= 0 && selectedPerspNr <= 31)
						{
							WorldEditor.room.removeCameraPerspective(selectedPerspNr);
						}

						Vector data = new Vector();
						int size = listCamPerspectives.getModel().getSize();

						for (int i = 0; i < size; i++)
						{
							data.add((String) (listCamPerspectives.getModel()
									.getElementAt(i)));
						}

						int selectionIndex = listCamPerspectives.getSelectedIndex();
						data.removeElementAt(selectionIndex);

						listCamPerspectives.setListData(data);
					}
					
					if(lastSelectType == TRIGGER_SELECTED)
					{
					    // The trigger is removed by its entry text, the same key that selection
					    // and Apply use.
					    String selectedTriggerName = (String)listTriggers.getSelectedValue();
					    WorldEditor.room.removeTrigger(selectedTriggerName);
					    
					    Vector data = new Vector();
                        int size = listTriggers.getModel().getSize(); 

                        for (int i = 0; i < size; i++)
                        {
                            data.add((String) listTriggers.getModel().getElementAt(i));
                        }
                        
                        int selectionIndex = listTriggers.getSelectedIndex();
                        data.removeElementAt(selectionIndex);
					    
                        listTriggers.setListData(data);
					}

					if(lastSelectType == HOTSPOT_SELECTED)
					{
					    // The hotspot is removed by its entry text, which Apply keeps equal to its
					    // latest script id.
					    String selectedHotspotName = (String)listHotspots.getSelectedValue();
					    WorldEditor.room.removeHotspot(selectedHotspotName);
					    
					    Vector data = new Vector();
                        int size = listHotspots.getModel().getSize(); 

                        for (int i = 0; i < size; i++)
                        {
                            data.add((String) listHotspots.getModel().getElementAt(i));
                        }
                        
                        int selectionIndex = listHotspots.getSelectedIndex();
                        data.removeElementAt(selectionIndex);
					    
                        listHotspots.setListData(data);
					}
					
					// As after Apply, all selections and the table are cleared, and the listeners
					// ignore the resulting -1 events.
					lastSelectType = NOTHING_SELECTED;
					listMeshes.clearSelection();
					listLights.clearSelection();
					listCamPerspectives.clearSelection();
					listTriggers.clearSelection();
					listHotspots.clearSelection();
					clearTableData();
				}
			});
		}
		return btnRemove;
	}

	/**
	 * This method initializes jScrollPaneHotspotList
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPaneHotspotList()
	{
		if (jScrollPaneHotspotList == null)
		{
			jScrollPaneHotspotList = new JScrollPane();
			jScrollPaneHotspotList.setPreferredSize(new Dimension(259, 131));
			jScrollPaneHotspotList.setViewportView(getListHotspots());
		}
		return jScrollPaneHotspotList;
	}

	/**
	 * This method initializes listHotspots
	 *
	 * @return javax.swing.JList
	 */
	private JList getListHotspots()
	{
		if (listHotspots == null)
		{
			listHotspots = new JList(new DefaultListModel());
			listHotspots.setSize(new Dimension(130, 72));
			listHotspots.addListSelectionListener(new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
					// The hotspot listener clears the other four lists, as with the mesh list.
					if (listHotspots.getSelectedIndex() == -1) { return; }
					lastSelectType = HOTSPOT_SELECTED;
					listLights.clearSelection();
					listCamPerspectives.clearSelection();
					listMeshes.clearSelection();
					listTriggers.clearSelection();

					int hotspotListSelIndex = listHotspots.getSelectedIndex();

					if (hotspotListSelIndex != -1)
					{
						// Hotspots list x, y and z in rows 0 to 2 and the script id in row 3; the
						// shape rows start at row 4.
						clearTableData();

						tableProperties.setValueAt("x:", 0, 0);
						tableProperties.setValueAt("y:", 1, 0);
						tableProperties.setValueAt("z:", 2, 0);

						tableProperties.setValueAt("scriptid:", 3, 0);

						// The list text is the key passed to room.getHotspot.
						AbstractInteractiveHotspot hotspot = WorldEditor.room.getHotspot(
								(String) listHotspots.getSelectedValue());

						tableProperties.setValueAt(hotspot.getPosition().x + "", 0, 1);
						tableProperties.setValueAt(hotspot.getPosition().y + "", 1, 1);
						tableProperties.setValueAt(hotspot.getPosition().z + "", 2, 1);
						tableProperties.setValueAt(hotspot.getScriptId() + "", 3, 1);

						// A sphere adds radius and needs-item in rows 4 and 5; a box adds width,
						// height, length and needs-item in rows 4 to 7. Apply reads the same rows
						// back.
						if (hotspot instanceof SphericalHotspot)
						{
							SphericalHotspot sphere = (SphericalHotspot) hotspot;
							tableProperties.setValueAt("radius:", 4, 0);
							tableProperties.setValueAt(sphere.getRadius() + "", 4, 1);
							tableProperties.setValueAt("needs item", 5, 0);
							tableProperties.setValueAt(sphere.needsItem() + "", 5, 1);
						}
						else if (hotspot instanceof CubicalHotpot)
						{
							CubicalHotpot box = (CubicalHotpot) hotspot;
							tableProperties.setValueAt("width:", 4, 0);
							tableProperties.setValueAt("height:", 5, 0);
							tableProperties.setValueAt("length:", 6, 0);

							tableProperties.setValueAt(box.getWidth() + "", 4, 1);
							tableProperties.setValueAt(box.getHeight() + "", 5, 1);
							tableProperties.setValueAt(box.getLength() + "", 6, 1);

							tableProperties.setValueAt("needs item", 7, 0);
							tableProperties.setValueAt(box.needsItem() + "", 7, 1);
						}
					}
				}
			});
		}

		return listHotspots;
	}

	/**
	 * This method initializes jTabbedPane
	 *
	 * @return javax.swing.JTabbedPane
	 */
	private JTabbedPane getJTabbedPane()
	{
		if (jTabbedPane == null)
		{
			jTabbedPane = new JTabbedPane();
			// Tab order is Meshes, Lights, Cams, Hotspots, Triggers; each tab panel holds a title
			// label above its scrollable list.
			jTabbedPane.setPreferredSize(new Dimension(264, 220));
			jTabbedPane.setTabPlacement(JTabbedPane.TOP);
			jTabbedPane.addTab("Meshes", null, getPanelMeshes(), null);
			jTabbedPane.addTab("Lights", null, getPanelLights(), null);
			jTabbedPane.addTab("Cams", null, getPanelCameras(), null);
			jTabbedPane.addTab("Hotspots", null, getPanelHotspots(), null);
			jTabbedPane.addTab("Triggers", null, getPanelTriggers(), null);
		}
		return jTabbedPane;
	}

	/**
	 * This method initializes panelMeshes
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelMeshes()
	{
		if (panelMeshes == null)
		{
			panelMeshes = new JPanel();
			// getPanelMeshes() in the BoxLayout argument returns the panel assigned on the line
			// above. The same self-reference keeps BoxLayout bound to its own container in each
			// panel getter below.
			panelMeshes.setLayout(new BoxLayout(getPanelMeshes(), BoxLayout.Y_AXIS));
			labelMeshes = new JLabel();
			labelMeshes.setText("Meshes");
			panelMeshes.add(labelMeshes, null);
			panelMeshes.add(getJScrollPaneMeshList(), null);
		}
		return panelMeshes;
	}

	/**
	 * This method initializes panelLights
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelLights()
	{
		if (panelLights == null)
		{
			panelLights = new JPanel();
			panelLights.setLayout(new BoxLayout(getPanelLights(), BoxLayout.Y_AXIS));
			labelLights = new JLabel();
			labelLights.setText("Lights");
			panelLights.add(labelLights, null);
			panelLights.add(getJScrollPaneLightList(), null);
		}
		return panelLights;
	}

	/**
	 * This method initializes panelCameras
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelCameras()
	{
		if (panelCameras == null)
		{
			panelCameras = new JPanel();
			panelCameras
					.setLayout(new BoxLayout(getPanelCameras(), BoxLayout.Y_AXIS));
			labelCams = new JLabel();
			labelCams.setText("Cameras");
			panelCameras.add(labelCams, null);
			panelCameras.add(getJScrollPaneCamPerspectivesList(), null);
		}
		return panelCameras;
	}

	/**
	 * This method initializes panelHotspots
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelHotspots()
	{
		if (panelHotspots == null)
		{
			panelHotspots = new JPanel();
			panelHotspots
					.setLayout(new BoxLayout(getPanelHotspots(), BoxLayout.Y_AXIS));
			labelHotspots = new JLabel();
			labelHotspots.setText("Hotspots");
			panelHotspots.add(labelHotspots, null);
			panelHotspots.add(getJScrollPaneHotspotList(), null);
		}
		return panelHotspots;
	}

	/**
	 * This method initializes panelTriggers
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelTriggers()
	{
		if (panelTriggers == null)
		{
			panelTriggers = new JPanel();
			panelTriggers
					.setLayout(new BoxLayout(getPanelTriggers(), BoxLayout.Y_AXIS));
			labelTriggers = new JLabel();
			labelTriggers.setText("Triggers");
			panelTriggers.add(labelTriggers, null);
			panelTriggers.add(getJScrollPaneTriggersList(), null);
		}
		return panelTriggers;
	}

	/**
	 * This method initializes panelObjects
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelObjects()
	{
		if (panelObjects == null)
		{
			// The gap label is created before the panel and added last, below the Remove button.
			labelForGap = new JLabel();
			labelForGap.setText("   ");
			labelForGap.setVisible(true);
			panelObjects = new JPanel();
			panelObjects.setLayout(new BoxLayout(getPanelObjects(), BoxLayout.Y_AXIS));
			panelObjects.add(getJTabbedPane(), null);
			panelObjects.add(getBtnRemove(), null);
			panelObjects.add(labelForGap, null);
		}
		return panelObjects;
	}
}
