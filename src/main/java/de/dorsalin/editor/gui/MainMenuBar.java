/*
 * Builds the editor's main menu bar with File, Mesh, Light, Camera, Scripting, Path and Mode
 * menus, each filled by its own private create method called from the constructor. Most items open
 * a dialog owned by the main frame; a few act directly on static WorldEditor state (the room, the
 * cam flight player and the cam flight recorder). The Mode menu's radio items call
 * WorldEditor.setMode and switch the enabled state of the mode-specific items held in fields.
 * Those fields are assigned by the Camera, Scripting and Path create methods, so the Mode menu is
 * built last and its listeners find them set.
 */
package de.dorsalin.editor.gui;

import de.dorsalin.editor.WorldEditor;
import de.dorsalin.editor.enums.Mode;
import de.dorsalin.editor.gui.dialog.DialogAddCamPersp;
import de.dorsalin.editor.gui.dialog.DialogAddGroundPlane;
import de.dorsalin.editor.gui.dialog.DialogAddHMTerrain;
import de.dorsalin.editor.gui.dialog.DialogAddHotspot;
import de.dorsalin.editor.gui.dialog.DialogAddLight;
import de.dorsalin.editor.gui.dialog.DialogAddMesh;
import de.dorsalin.editor.gui.dialog.DialogAddSkybox;
import de.dorsalin.editor.gui.dialog.DialogAddTrigger;
import de.dorsalin.editor.gui.dialog.DialogExportScriptFile;
import de.dorsalin.editor.gui.dialog.DialogLoadRecording;
import de.dorsalin.editor.gui.dialog.DialogLoadRoom;
import de.dorsalin.editor.gui.dialog.DialogSaveCreatedPath;
import de.dorsalin.editor.gui.dialog.DialogSaveRecording;
import de.dorsalin.editor.gui.dialog.DialogSaveRoom;
import de.dorsalin.editor.gui.dialog.DialogSetBaseFolder;
import de.dorsalin.editor.gui.dialog.DialogSetRoomScriptFile;
import de.dorsalin.editor.gui.dialog.DialogSetRoomScriptId;
import de.dorsalin.editor.gui.dialog.DialogSetShadowRefLight;
import de.dorsalin.editor.gui.filter.Filter3DS;
import de.dorsalin.editor.gui.filter.FilterImage;
import de.dorsalin.editor.gui.filter.FilterMD2;
import de.dorsalin.editor.gui.filter.FilterMS3D;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.ToolTipManager;

/**
 * Menu bar for the main editor frame; every action captures the frame passed to the constructor so
 * dialogs are owned by it.
 */
public class MainMenuBar extends JMenuBar {
    /**
     * Mode radio items are kept as fields so the ButtonGroup in createModeMenu can tie them
     * together; only one is selected at a time.
     */
    private JRadioButtonMenuItem radioModeConstruction = null;
    private JRadioButtonMenuItem radioModePathGrid = null;
    private JRadioButtonMenuItem radioModeRecorder = null;
    private JRadioButtonMenuItem radioModeTrigger = null;
    private JRadioButtonMenuItem radionModePath = null;
    private JRadioButtonMenuItem radioModePathCreation = null;

    /**
     * Items whose enabled state depends on the current editor mode; each Mode listener rewrites
     * all seven of these (exportMethods is never toggled and stays enabled).
     */
    private JMenuItem loadRecording, saveRecording, playRecording, resetRecording, addTrigger, addHotspot,
        exportMethods, savePath;

    /**
     *  Constructor:
     *  creates menu items with there action listeners.
     */
    public MainMenuBar(JFrame mainFrame) {
        // Forces popup menus and tooltips to be heavyweight windows so they are not drawn
        // underneath heavyweight AWT components in the frame; both settings are global and affect
        // every popup created afterwards.
        JPopupMenu.setDefaultLightWeightPopupEnabled(false);
        ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false);

        // The call order fixes the left-to-right order of the menus.
        createFileMenu(mainFrame);
        // Each create method adds its menu to this bar with add(), so these calls must run in this
        // order for the mode fields to exist before createModeMenu uses them.
        createMeshMenu(mainFrame);
        createLightMenu(mainFrame);
        createCameraMenu(mainFrame);
        createScriptingMenu(mainFrame);
        createPathMenu(mainFrame);
        // Built last because its listeners dereference loadRecording, saveRecording,
        // playRecording, resetRecording, addTrigger, addHotspot and savePath.
        createModeMenu(mainFrame);
    }

    /**
     * Fills the File menu with room load/save, base folder, garbage collection and quit items.
     */
    private void createFileMenu(JFrame mainFrame) {
        // Copied into a final local so the anonymous AbstractAction classes below can capture it.
        final JFrame frame = mainFrame;

        // File Menu
        JMenu menuFile = new JMenu("File");
        // Load file
        JMenuItem load = new JMenuItem();
        // The AbstractAction name becomes the item's text; setAction replaces any text set
        // earlier, so tooltips are set after it.
        load.setAction(new AbstractAction("Load room") {
            public void actionPerformed(ActionEvent e) {
                new DialogLoadRoom(frame).setVisible(true);
            }
        });
        load.setToolTipText("Loads a .room file.");
        menuFile.add(load);

        // Save File
        JMenuItem save = new JMenuItem();
        save.setAction(new AbstractAction("Save room") {
            public void actionPerformed(ActionEvent e) {
                new DialogSaveRoom(frame).setVisible(true);
            }
        });
        save.setToolTipText("Saves the scene to a .room file.");
        menuFile.add(save);

        // Define base folder
        JMenuItem setBaseFolder = new JMenuItem();
        setBaseFolder.setAction(new AbstractAction("Set room's base folder") {
            public void actionPerformed(ActionEvent e) {
                new DialogSetBaseFolder(frame).setVisible(true);
            }
        });
        // The html wrapper with br tags makes Swing render the tooltip over several lines.
        setBaseFolder.setToolTipText("<html>Sets the base folder <br>to create relative file pathes <br>in the .room file.</html>");
        menuFile.add(setBaseFolder);

        // Run GC
        JMenuItem runGC = new JMenuItem();
        runGC.setAction(new AbstractAction("Run garbage collection") {
            public void actionPerformed(ActionEvent e) {
                // Only requests a collection; the JVM may ignore it, and the call returns without
                // reporting how much memory was freed.
                System.gc();
            }
        });
        runGC.setToolTipText("<html>Runs garbage collection <br>to free heap space memory.</html>");
        menuFile.add(runGC);

        // Quit
        JMenuItem quit = new JMenuItem();
        quit.setAction(new AbstractAction("Quit") {
            public void actionPerformed(ActionEvent e) {
                // Ends the JVM at once with status 0; nothing here saves the room or asks for
                // confirmation first.
                System.exit(0);
            }
        });
        quit.setToolTipText("Closes the editor");
        menuFile.add(quit);

        add(menuFile);


    }

    /**
     * Builds the Mesh menu; the frame parameter is declared final directly, so no local copy is
     * needed for the anonymous actions.
     */
    private void createMeshMenu(final JFrame frame) {
        // mesh menu
        JMenu addMesh = new JMenu("Mesh");

        // load Skybox
        JMenuItem addSkybox = new JMenuItem();
        addSkybox.setAction(new AbstractAction("Add skybox") {
            public void actionPerformed(ActionEvent e) {
                new DialogAddSkybox(frame).setVisible(true);
            }
        });
        addMesh.add(addSkybox);

        // load 3ds
        JMenuItem load3ds = new JMenuItem();
        // The three model loaders differ only in the file filter; all hand the chosen file to the
        // same DialogAddMesh.
        load3ds.setAction(new AbstractAction("Load 3D Studio Max file (.3ds)") {
            public void actionPerformed(ActionEvent e) {
                JFileChooser fc = new JFileChooser();
                // A relative path, so the chooser opens in the process's current working
                // directory.
                fc.setCurrentDirectory(new File("./"));
                // Removes the "All files" choice so only files accepted by the filter below can be
                // picked.
                fc.setAcceptAllFileFilterUsed(false);
                fc.setFileFilter(new Filter3DS());
                // Blocks until the chooser closes; cancelling or closing the window returns a
                // value other than APPROVE_OPTION and the action ends without opening a dialog.
                int returnVal = fc.showOpenDialog(frame);
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    File file = fc.getSelectedFile();
                    new DialogAddMesh(frame, file).setVisible(true);
                }
            }
        });
        addMesh.add(load3ds);

        // load md2
        JMenuItem loadMd2 = new JMenuItem();
        // The item text itself warns that md2 models are not centred when added.
        loadMd2.setAction(new AbstractAction("Load Quake2 model file (.md2) - No automatic centering!") {
            public void actionPerformed(ActionEvent e) {
                JFileChooser fc = new JFileChooser();
                fc.setCurrentDirectory(new File("./"));
                fc.setAcceptAllFileFilterUsed(false);
                fc.setFileFilter(new FilterMD2());
                int returnVal = fc.showOpenDialog(frame);
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    File file = fc.getSelectedFile();
                    new DialogAddMesh(frame, file).setVisible(true);
                }
            }
        });
        addMesh.add(loadMd2);

        // load MS3D Files
        JMenuItem loadMS3D = new JMenuItem();
        // Milkshape3D models are chosen as .txt files here; the text warns that animated ones are
        // not centred.
        loadMS3D.setAction(new AbstractAction("Load Milkshape3D file (.txt) - No automatic centering, if animated!") {
            public void actionPerformed(ActionEvent e) {
                JFileChooser fc = new JFileChooser();
                fc.setCurrentDirectory(new File("./"));
                fc.setAcceptAllFileFilterUsed(false);
                fc.setFileFilter(new FilterMS3D());
                int returnVal = fc.showOpenDialog(frame);
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    File file = fc.getSelectedFile();
                    new DialogAddMesh(frame, file).setVisible(true);
                }
            }
        });
        addMesh.add(loadMS3D);

        // load HM
        JMenuItem loadHeightMapTerrain = new JMenuItem();
        loadHeightMapTerrain.setAction(new AbstractAction("Load Heightmap Terrain") {
            public void actionPerformed(ActionEvent e) {
                JFileChooser fc = new JFileChooser();
                // Unlike the model loaders, the all-files option stays available, so any file may
                // be picked even though the image filter is the one preselected.
                fc.setCurrentDirectory(new File("./"));
                fc.setFileFilter(new FilterImage()); // heightmap image files preselected
                int returnVal = fc.showOpenDialog(frame);
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    File file = fc.getSelectedFile();
                    // The heightmap file goes to its own dialog rather than DialogAddMesh.
                    new DialogAddHMTerrain(frame, file).setVisible(true);
                }
            }
        });
        addMesh.add(loadHeightMapTerrain);

        JMenuItem addGroundPlane = new JMenuItem();
        // Needs no file; the dialog itself gathers the plane's settings.
        addGroundPlane.setAction(new AbstractAction("Add Ground Plain") {
            public void actionPerformed(ActionEvent e) {
                new DialogAddGroundPlane(frame).setVisible(true);
            }
        });
        addMesh.add(addGroundPlane);


        add(addMesh);
    }

    /**
     * Builds the Light menu: adding a light, choosing the shadow reference light through a dialog,
     * and clearing it directly.
     */
    private void createLightMenu(final JFrame frame) {
        // Light Menu
        JMenu menuLight = new JMenu("Light");

        // insert Light
        JMenuItem addLight = new JMenuItem();
        addLight.setAction(new AbstractAction("Insert Light") {
            public void actionPerformed(ActionEvent e) {
                new DialogAddLight(frame).setVisible(true);
            }
        });
        menuLight.add(addLight);

        JMenuItem setShadowRefLight = new JMenuItem();
        setShadowRefLight.setAction(new AbstractAction("Set shadow reference light") {
            public void actionPerformed(ActionEvent e) {
                new DialogSetShadowRefLight(frame).setVisible(true);
            }
        });
        menuLight.add(setShadowRefLight);

        JMenuItem clearShadowRefLight = new JMenuItem();
        clearShadowRefLight.setAction(new AbstractAction("Clear shadow reference light") {
            public void actionPerformed(ActionEvent e) {
                // Passing null clears the room's shadow reference light immediately, with no
                // dialog or confirmation.
                WorldEditor.room.setShadowReferenceLight(null);
            }
        });
        menuLight.add(clearShadowRefLight);

        add(menuLight);
    }

    /**
     * Builds the Camera menu; the four recording items are stored in fields so the Mode listeners
     * can enable them only in Recorder mode.
     */
    private void createCameraMenu(JFrame mainFrame) {
        final JFrame frame = mainFrame;
        // Camera Menu
        JMenu menuCam = new JMenu("Camera");

        // insert camera perspective
        JMenuItem addCam = new JMenuItem();
        addCam.setAction(new AbstractAction("Add camera perspective") {
            public void actionPerformed(ActionEvent e) {
                new DialogAddCamPersp(frame).setVisible(true);
            }
        });
        menuCam.add(addCam);

        // Assigned to a field, not a local, because the Recorder mode listener toggles it.
        loadRecording = new JMenuItem();
        loadRecording.setAction(new AbstractAction("Load recorded cam flight") {
            public void actionPerformed(ActionEvent e) {
                new DialogLoadRecording(frame).setVisible(true);
            }
        });
        // Starts disabled to match the initial Construction mode; only the Recorder listener
        // enables it.
        loadRecording.setEnabled(false);
        menuCam.add(loadRecording);

        saveRecording = new JMenuItem();
        saveRecording.setAction(new AbstractAction("Save recorded cam flight") {
            public void actionPerformed(ActionEvent e) {
                new DialogSaveRecording(frame).setVisible(true);
            }
        });
        saveRecording.setEnabled(false);
        menuCam.add(saveRecording);

        playRecording = new JMenuItem();
        playRecording.setAction(new AbstractAction("Play recorded cam flight") {
            public void actionPerformed(ActionEvent e) {
                // The player may not exist yet, so the item silently does nothing until
                // WorldEditor.camFlightPlayer is set.
                if (WorldEditor.camFlightPlayer != null) {
                    // reset is called before start on every click, so each play starts from the
                    // player's reset state rather than continuing a previous run.
                    WorldEditor.camFlightPlayer.reset();
                    WorldEditor.camFlightPlayer.start();
                }
            }
        });
        playRecording.setEnabled(false);
        menuCam.add(playRecording);

        resetRecording = new JMenuItem();
        resetRecording.setAction(new AbstractAction("Reset cam flight recorder") {
            public void actionPerformed(ActionEvent e) {
                // Same null guard as playback; with no recorder the click has no effect.
                if (WorldEditor.camFlightRecorder != null) {
                    WorldEditor.camFlightRecorder.reset();
                }
            }
        });
        resetRecording.setEnabled(false);
        menuCam.add(resetRecording);

        add(menuCam);
    }


    /**
     * Builds the Path menu, whose only item saves a path made in Path creation mode.
     */
    private void createPathMenu(JFrame mainFrame) {
        final JFrame frame = mainFrame;

        JMenu menuPath = new JMenu("Path");

        savePath = new JMenuItem();
        savePath.setAction(new AbstractAction("Save path") {
            public void actionPerformed(ActionEvent e) {
                new DialogSaveCreatedPath(frame).setVisible(true);
            }
        });
        menuPath.add(savePath);

        // Disabled at startup; only the Path creation listener turns it on, and every other mode
        // listener turns it off again.
        savePath.setEnabled(false);

        add(menuPath);
    }

    
    /**
     * Builds the Scripting menu; addHotspot and addTrigger are fields because their enabled state
     * follows the mode.
     */
    private void createScriptingMenu(JFrame mainFrame) {
        final JFrame frame = mainFrame;
        // Script Menu
        JMenu menuScripting = new JMenu("Scripting");

        // Add hotspot
        addHotspot = new JMenuItem();
        addHotspot.setAction(new AbstractAction("Add a hotspot") {
            public void actionPerformed(ActionEvent e) {
                new DialogAddHotspot(frame).setVisible(true);
            }
        });
        menuScripting.add(addHotspot);

        // Add trigger
        addTrigger = new JMenuItem();
        addTrigger.setAction(new AbstractAction("Add a trigger") {
            public void actionPerformed(ActionEvent e) {
                new DialogAddTrigger(frame).setVisible(true);
            }
        });
        // Disabled until Trigger mode is selected, the only mode whose listener enables it.
        addTrigger.setEnabled(false);
        menuScripting.add(addTrigger);

        // Export...
        exportMethods = new JMenuItem();
        exportMethods.setAction(new AbstractAction("Create script file (method bodies)") {
            public void actionPerformed(ActionEvent e) {
                new DialogExportScriptFile(frame).setVisible(true);
            }
        });
        menuScripting.add(exportMethods);

        // Define script-id
        JMenuItem setScriptId = new JMenuItem();
        setScriptId.setAction(new AbstractAction("Set room's script id") {
            public void actionPerformed(ActionEvent e) {
                new DialogSetRoomScriptId(frame).setVisible(true);
            }
        });
        menuScripting.add(setScriptId);

        // Assign script file to room
        JMenuItem setScriptFile = new JMenuItem();
        setScriptFile.setAction(new AbstractAction("Assign script file to room") {
            public void actionPerformed(ActionEvent e) {
                new DialogSetRoomScriptFile(frame).setVisible(true);
            }
        });
        menuScripting.add(setScriptFile);

        add(menuScripting);

    }

    /**
     * Builds the Mode menu; each radio item's listener sets the editor mode and rewrites the
     * enabled state of all seven mode-dependent items.
     */
    private void createModeMenu(JFrame mainFrame) {
        // Mode Menu
        JMenu menuMode = new JMenu("Mode");


        // Mode Construction Radio Button
        radioModeConstruction = new JRadioButtonMenuItem();
        // Selected before its listener is attached, so no item event fires at startup; the initial
        // enabled states come from the setEnabled calls in the other create methods instead.
        radioModeConstruction.setSelected(true);
        radioModeConstruction.setText("Construction");
        radioModeConstruction.addItemListener(new ItemListener() {
            // The event's state change is not checked, so this runs when the item is selected and
            // also when it is deselected; because every listener writes the full set of items, the
            // listener that runs last decides the final state.
            public void itemStateChanged(ItemEvent e) {
                WorldEditor.setMode(Mode.CONSTRUCTION);
                // In Construction mode only hotspots can be added; every recording, trigger and
                // path item is off.
                addHotspot.setEnabled(true);
                loadRecording.setEnabled(false);
                saveRecording.setEnabled(false);
                playRecording.setEnabled(false);
                addTrigger.setEnabled(false);
                resetRecording.setEnabled(false);
                savePath.setEnabled(false);
            }
        });
        menuMode.add(radioModeConstruction);

        // Mode Path Grid Radio Button
        radioModePathGrid = new JRadioButtonMenuItem();
        radioModePathGrid.setText("Path Grid");
        radioModePathGrid.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Path Grid mode enables none of the seven mode-dependent items.
                WorldEditor.setMode(Mode.PATH_GRID);
                loadRecording.setEnabled(false);
                saveRecording.setEnabled(false);
                playRecording.setEnabled(false);
                addTrigger.setEnabled(false);
                addHotspot.setEnabled(false);
                resetRecording.setEnabled(false);
                savePath.setEnabled(false);
            }
        });
        menuMode.add(radioModePathGrid);

        // Mode Trigger Radio Button
        radioModeTrigger = new JRadioButtonMenuItem();
        radioModeTrigger.setText("Trigger");
        radioModeTrigger.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                WorldEditor.setMode(Mode.TRIGGER);
                // Trigger mode enables only adding triggers; hotspots are switched off here.
                addTrigger.setEnabled(true);
                loadRecording.setEnabled(false);
                saveRecording.setEnabled(false);
                playRecording.setEnabled(false);
                addHotspot.setEnabled(false);
                resetRecording.setEnabled(false);
                savePath.setEnabled(false);
            }
        });
        menuMode.add(radioModeTrigger);

        // Mode Recorder Radio Button
        radioModeRecorder = new JRadioButtonMenuItem();
        // The key hints in the text (R to start/stop, K for camera mode) are handled outside this
        // menu.
        radioModeRecorder.setText("Recorder (Keys: R = start/stop, K = camera mode)");
        radioModeRecorder.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                WorldEditor.setMode(Mode.RECORDER);
                // Recorder mode is the only one that enables the four cam flight items together.
                loadRecording.setEnabled(true);
                saveRecording.setEnabled(true);
                playRecording.setEnabled(true);
                resetRecording.setEnabled(true);
                addTrigger.setEnabled(false);
                addHotspot.setEnabled(false);
                savePath.setEnabled(false);
            }
        });
        menuMode.add(radioModeRecorder);

        // Path creator mode radio button
        radioModePathCreation = new JRadioButtonMenuItem();
        // The text describes the mouse controls used while this mode is active; those are handled
        // outside this menu.
        radioModePathCreation.setText("Path creation (left mouse = add point, right mouse = remove last point)");
        radioModePathCreation.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                WorldEditor.setMode(Mode.PATH_CREATOR);
                // Path creation mode enables only the Save path item.
                savePath.setEnabled(true);
                loadRecording.setEnabled(false);
                saveRecording.setEnabled(false);
                playRecording.setEnabled(false);
                resetRecording.setEnabled(false);
                addTrigger.setEnabled(false);
                addHotspot.setEnabled(false);
            }
        });
        menuMode.add(radioModePathCreation);

        // Mode Exclusion Group
        ButtonGroup radioGroup = new ButtonGroup();
        radioGroup.add(radioModeConstruction);
        radioGroup.add(radioModePathGrid);
        radioGroup.add(radioModeTrigger);
        radioGroup.add(radioModeRecorder);
        radioGroup.add(radioModePathCreation);

        // Added last, so Mode is the rightmost menu on the bar.
        add(menuMode);


    }

}
