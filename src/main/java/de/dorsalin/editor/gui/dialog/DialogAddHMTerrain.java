/*
 * Collects placement and rendering options for a heightmap terrain through a modal, fixed-layout
 * Swing form and passes them on as a new terrain entry. The constructor stores the heightmap file,
 * then initialize builds the content pane, whose getters each create their component once and give
 * it absolute bounds and a default value. Pressing the add button reads every field and builds an
 * HMTerrainData from the stored file's absolute path. It wraps that in a PropData tagged "ground",
 * hands it to WorldEditor.markEntityForAdding and disposes the dialog. The texture button only
 * fills the texture text field from a file chooser.
 */
package de.dorsalin.editor.gui.dialog;

import de.dorsalin.editor.WorldEditor;
import de.dorsalin.editor.datamodel.HMTerrainData;
import de.dorsalin.editor.datamodel.PropData;
import de.dorsalin.editor.gui.filter.FilterImage;
import de.dorsalin.engine.geometry.Point3D;

import java.io.File;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog window for adding a heightmap terrain to the current scene with some
 * specific values set by the user.
 */
public class DialogAddHMTerrain extends JDialog {

    private static final long serialVersionUID = 1L;
    /**
     * Holds this dialog so the anonymous texture listener can use it as the file chooser's parent;
     * it is set at the end of the constructor, which is early enough because the listener only
     * runs after the dialog is shown.
     */
    private DialogAddHMTerrain self = null;
    private JPanel jContentPane = null;
    private JTextField txtPosX = null;
    private JTextField txtPosY = null;
    private JLabel labelPosX = null;
    private JLabel labelPosY = null;
    private JLabel labelPosZ = null;
    private JTextField txtPosZ = null;
    private JButton btnAddMesh = null;
    private JLabel labelHeadline = null;
    private JLabel labelName = null;
    private JTextField txtName = null;
    /**
     * Heightmap file given to the constructor; it is only read when the add button is pressed,
     * where its absolute path becomes the terrain's height source.
     */
    private File hmapFile = null;
    private JButton btnChooseTex = null;
    private JTextField txtTexture = null;
    private JCheckBox checkBoxRotate = null;
    private JLabel labelRotTex = null;
    private JCheckBox checkBoxFlip = null;
    private JLabel labelFlipTex = null;
    private JLabel labelResFactor = null;
    /**
     * Holds the resolution factor choices as strings; the add handler casts the selected item to
     * String and parses it as an integer, so every item added here must be an integer string.
     */
    private JComboBox comboTexRes = null;
    private JCheckBox checkBoxSmooth = null;
    private JLabel labelSmooth = null;
    private JLabel labelGridNodeSize = null;
    private JTextField txtGridNodeSize = null;

    /**
     * Create a new dialog window that lets the user specific some values for
     * adding the given heightmap terrain file to the scene.
     *
     * @param owner     Frame that owns this dialog window
     * @param modelFile the heightmap file that represents the terrain's heights
     */
    public DialogAddHMTerrain(java.awt.Frame owner, java.io.File modelFile) {
        // Passing true makes the dialog modal, so the caller's setVisible(true) blocks until
        // dispose runs or the window is closed.
        super(owner, "Add a heightmap terrain", true);
        this.hmapFile = modelFile;
        // initialize must run before the dialog is shown, because the button listeners read
        // component fields such as txtPosX directly and those fields are only filled in by the
        // getters that getJContentPane calls.
        initialize();
        self = this;
    }

    private void initialize() {
        // The size is fixed to fit the absolute component bounds set below; with the null layout
        // nothing resizes or moves when the window changes.
        this.setSize(351, 310);
        this.setContentPane(getJContentPane());
    }

    private JPanel getJContentPane() {
        if (jContentPane == null) {
            labelGridNodeSize = new JLabel();
            labelGridNodeSize.setBounds(new java.awt.Rectangle(15, 135, 121, 14));
            labelGridNodeSize.setText("Path grid square size:");
            labelSmooth = new JLabel();
            labelSmooth.setBounds(new java.awt.Rectangle(30, 195, 105, 16));
            labelSmooth.setText("Smooth normals?");
            labelResFactor = new JLabel();
            labelResFactor.setBounds(new java.awt.Rectangle(16, 107, 120, 16));
            labelResFactor.setText("Resolution factor:");
            labelFlipTex = new JLabel();
            labelFlipTex.setBounds(new java.awt.Rectangle(34, 244, 97, 14));
            labelFlipTex.setText("Flip texture?");
            labelRotTex = new JLabel();
            labelRotTex.setBounds(new java.awt.Rectangle(34, 220, 97, 14));
            labelRotTex.setText("Rotate texture?");
            labelName = new JLabel();
            labelName.setBounds(new java.awt.Rectangle(18, 61, 41, 14));
            labelName.setText("Name:");
            labelHeadline = new JLabel();
            labelHeadline.setBounds(new java.awt.Rectangle(15, 15, 297, 31));
            labelHeadline.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14));
            labelHeadline.setText("Add a heightmap terrain to the scene");
            labelPosZ = new JLabel();
            labelPosZ.setBounds(new java.awt.Rectangle(235, 84, 16, 14));
            labelPosZ.setText("z:");
            labelPosY = new JLabel();
            labelPosY.setBounds(new java.awt.Rectangle(126, 84, 16, 14));
            labelPosY.setText("y:");
            labelPosX = new JLabel();
            labelPosX.setBounds(new java.awt.Rectangle(15, 84, 16, 14));
            labelPosX.setText("x:");
            jContentPane = new JPanel();
            // A null layout means each component is placed only by its own setBounds call, so
            // moving a control means editing its rectangle by hand.
            jContentPane.setLayout(null);
            // Each getter call here is what creates the component; since the listeners use the
            // fields rather than the getters, every component they read must be created through
            // this list.
            jContentPane.add(getTxtPosX(), null);
            jContentPane.add(getTxtPosY(), null);
            jContentPane.add(labelPosX, null);
            jContentPane.add(labelPosY, null);
            jContentPane.add(labelPosZ, null);
            jContentPane.add(getTxtPosZ(), null);
            jContentPane.add(getBtnAddMesh(), null);
            jContentPane.add(labelHeadline, null);
            jContentPane.add(labelName, null);
            jContentPane.add(getTxtName(), null);
            jContentPane.add(getBtnChooseTex(), null);
            jContentPane.add(getTxtTexture(), null);
            jContentPane.add(getCheckBoxRotate(), null);
            jContentPane.add(labelRotTex, null);
            jContentPane.add(getCheckBoxFlip(), null);
            jContentPane.add(labelFlipTex, null);
            jContentPane.add(labelResFactor, null);
            jContentPane.add(getComboTexRes(), null);
            jContentPane.add(getCheckBoxSmooth(), null);
            jContentPane.add(labelSmooth, null);
            jContentPane.add(labelGridNodeSize, null);
            jContentPane.add(getTxtGridNodeSize(), null);
        }
        return jContentPane;
    }

    private JTextField getTxtPosX() {
        if (txtPosX == null) {
            txtPosX = new JTextField();
            txtPosX.setBounds(new java.awt.Rectangle(30, 84, 70, 19));
            txtPosX.setText("0");
        }
        return txtPosX;
    }

    private JTextField getTxtPosY() {
        if (txtPosY == null) {
            txtPosY = new JTextField();
            txtPosY.setBounds(new java.awt.Rectangle(141, 84, 60, 19));
            txtPosY.setText("0");
        }
        return txtPosY;
    }

    private JTextField getTxtPosZ() {
        if (txtPosZ == null) {
            txtPosZ = new JTextField();
            txtPosZ.setBounds(new java.awt.Rectangle(251, 84, 63, 19));
            txtPosZ.setText("0");
        }
        return txtPosZ;
    }

    private JButton getBtnAddMesh() {
        if (btnAddMesh == null) {
            btnAddMesh = new JButton();
            btnAddMesh.setBounds(new java.awt.Rectangle(212, 224, 105, 32));
            btnAddMesh.setText("Add Terrain");
            btnAddMesh.addActionListener(new java.awt.event.ActionListener() {
                // All values are read at the moment of the click. Float.parseFloat and the Integer
                // constructor throw NumberFormatException for text that does not parse, for
                // example "1,5" in a position field or an empty grid size, which leaves this
                // method before markEntityForAdding and dispose, so nothing is marked and the
                // dialog stays open.
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // get the values from the text fields
                    Point3D pos = new Point3D(Float.parseFloat(txtPosX.getText()),
                            Float.parseFloat(txtPosY.getText()),
                            Float.parseFloat(txtPosZ.getText()));
                    // Rotation is fixed at zero on every axis; the form has no rotation fields.
                    Point3D rot = new Point3D(0.0F, 0.0F, 0.0F);
                    // The combo items are strings, so the selection is cast and then parsed; with
                    // the default "16" this gives res = 16, and choosing "128" gives 128.
                    int res = new Integer((String) comboTexRes.getSelectedItem());
                    String name = txtName.getText();
                    String tex = txtTexture.getText();
                    int gridNodeSize = new Integer(txtGridNodeSize.getText());
                    // The three checkbox states are passed through unchanged; rotate and flip
                    // start checked and smooth starts unchecked, so an untouched form yields
                    // rotate = true, flip = true, smooth = false.
                    boolean rotate = checkBoxRotate.isSelected();
                    boolean flip = checkBoxFlip.isSelected();
                    boolean smooth = checkBoxSmooth.isSelected();
                    // create the terrain data
                    HMTerrainData terrain = new HMTerrainData(hmapFile.getAbsolutePath(), name, tex, pos, rot, res, gridNodeSize, rotate, flip, smooth);
                    // mark the terrain for adding
                    WorldEditor.markEntityForAdding(new PropData(terrain, "ground"));
                    // destruct this dialog
                    dispose();
                }
            });
        }
        return btnAddMesh;
    }

    private JTextField getTxtName() {
        if (txtName == null) {
            txtName = new JTextField();
            txtName.setBounds(new java.awt.Rectangle(77, 59, 235, 20));
            txtName.setText("terrain");
        }
        return txtName;
    }

    private JButton getBtnChooseTex() {
        if (btnChooseTex == null) {
            btnChooseTex = new JButton();
            btnChooseTex.setBounds(new java.awt.Rectangle(12, 166, 133, 19));
            btnChooseTex.setText("Choose texture ...");
            btnChooseTex.addActionListener(new java.awt.event.ActionListener() {
                // Opens a file chooser at the working directory with the image filter as the only
                // choice, since the accept-all filter is turned off; on approval the absolute path
                // replaces the texture field's text, and on cancel the field keeps its previous
                // value.
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    JFileChooser fc = new JFileChooser();
                    fc.setCurrentDirectory(new java.io.File("./"));
                    fc.setAcceptAllFileFilterUsed(false);
                    fc.setFileFilter(new FilterImage());
                    // self is used rather than this because inside the anonymous listener this
                    // refers to the listener object, not the dialog.
                    int returnVal = fc.showOpenDialog(self);
                    if (returnVal == JFileChooser.APPROVE_OPTION) {
                        java.io.File file = fc.getSelectedFile();
                        txtTexture.setText(file.getAbsolutePath());
                    }
                }
            });
        }
        return btnChooseTex;
    }

    private JTextField getTxtTexture() {
        if (txtTexture == null) {
            txtTexture = new JTextField();
            // The texture field starts empty and stays editable, so a path can also be typed in;
            // its text reaches HMTerrainData as it stands, empty or not.
            txtTexture.setBounds(new java.awt.Rectangle(152, 165, 163, 23));
        }
        return txtTexture;
    }

    private JCheckBox getCheckBoxRotate() {
        if (checkBoxRotate == null) {
            checkBoxRotate = new JCheckBox();
            checkBoxRotate.setBounds(new java.awt.Rectangle(10, 216, 21, 21));
            // Rotate and flip start selected, while the smooth checkbox keeps the JCheckBox
            // default of unselected.
            checkBoxRotate.setSelected(true);
        }
        return checkBoxRotate;
    }

    private JCheckBox getCheckBoxFlip() {
        if (checkBoxFlip == null) {
            checkBoxFlip = new JCheckBox();
            checkBoxFlip.setBounds(new java.awt.Rectangle(11, 240, 21, 21));
            checkBoxFlip.setSelected(true);
        }
        return checkBoxFlip;
    }

    private JComboBox getComboTexRes() {
        if (comboTexRes == null) {
            comboTexRes = new JComboBox<>(new DefaultComboBoxModel());
            comboTexRes.setBounds(new java.awt.Rectangle(150, 105, 61, 19));
            comboTexRes.addItem("1");
            comboTexRes.addItem("2");
            comboTexRes.addItem("4");
            comboTexRes.addItem("8");
            comboTexRes.addItem("16");
            comboTexRes.addItem("32");
            comboTexRes.addItem("64");
            comboTexRes.addItem("128");
            // The default is set through the model to "16", one of the entries added above, so the
            // combo opens showing 16.
            comboTexRes.getModel().setSelectedItem("16");
        }
        return comboTexRes;
    }

    private JCheckBox getCheckBoxSmooth() {
        if (checkBoxSmooth == null) {
            checkBoxSmooth = new JCheckBox();
            checkBoxSmooth.setBounds(new java.awt.Rectangle(10, 192, 21, 21));
        }
        return checkBoxSmooth;
    }

    private JTextField getTxtGridNodeSize() {
        if (txtGridNodeSize == null) {
            txtGridNodeSize = new JTextField();
            txtGridNodeSize.setBounds(new java.awt.Rectangle(150, 135, 61, 19));
            // The grid node size is parsed as an int when adding, so a decimal entry such as "2.5"
            // makes the add handler throw instead of marking the terrain.
            txtGridNodeSize.setText("2");
        }
        return txtGridNodeSize;
    }

}
