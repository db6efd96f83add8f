/*
 * Gathers a hotspot's script id, screen name, position and item requirement, plus either a radius
 * or a width, height and length, through a modal, fixed-layout Swing form, and adds the resulting
 * hotspot straight into the editor's room. Two radio buttons in one ButtonGroup choose the shape,
 * and their item listeners swap which size fields are visible, starting from a spherical layout
 * set directly when the components are created. The add button builds a SphericalHotspot or
 * CubicalHotpot from the fields for the chosen shape. It adds the hotspot to WorldEditor.room,
 * adds its script id to EditorMenu's hotspot list and then disposes the dialog.
 */
package de.dorsalin.editor.gui.dialog;

import de.dorsalin.adventure.entity.hotspot.CubicalHotpot;
import de.dorsalin.adventure.entity.hotspot.SphericalHotspot;
import de.dorsalin.editor.WorldEditor;
import de.dorsalin.editor.gui.EditorMenu;
import de.dorsalin.engine.geometry.Point3D;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Dialog window for adding a hotspot to the scene. A user must specific its
 * boundings and position in the scene.
 */
public class DialogAddHotspot extends JDialog {

    private static final long serialVersionUID = 1L;
    private JPanel jContentPane = null;
    private JTextField txtX = null;
    private JTextField txtZ = null;
    private JLabel labelPosX = null;
    private JLabel labelPosZ = null;
    private JButton btnAddHotspot = null;
    private JLabel labelHeadline = null;
    private JLabel labelPos = null;
    private JLabel labelScriptId = null;
    private JTextField txtScriptId = null;
    private JLabel labelWidth = null;
    private JTextField txtWidth = null;
    private JLabel labelLength = null;
    private JTextField txtLength = null;
    private JLabel labelRadius = null;
    private JTextField txtRadius = null;
    /**
     * The sphere and box buttons share a ButtonGroup created in getJContentPane, so selecting one
     * clears the other.
     */
    private JRadioButton radioSphere = null;
    private JRadioButton radioBox = null;
    private JLabel labelPosY = null;
    private JTextField txtY = null;
    private JLabel labelHeight = null;
    private JTextField txtHeight = null;
    private JLabel labelScreenName = null;
    private JTextField txtName = null;
    private JCheckBox checkBoxNeedsItem = null;

    /**
     * Create a new blocking dialog window for adding a hotspot to the current
     * scene.
     *
     * @param owner the frame that owns this dialog window
     */
    public DialogAddHotspot(java.awt.Frame owner) {
        // true makes the dialog modal, so showing it blocks the caller until the add button
        // disposes it or the window is closed.
        super(owner, "Add a hotspot", true);
        initialize();
    }

    private void initialize() {
        this.setSize(357, 267);
        // The title set here replaces the one passed to super, so changing the title needs both
        // places kept in step.
        this.setTitle("Add a hotspot");
        this.setContentPane(getJContentPane());
    }

    private JPanel getJContentPane() {
        if (jContentPane == null) {
            labelScreenName = new JLabel();
            labelScreenName.setBounds(new java.awt.Rectangle(15, 90, 91, 16));
            labelScreenName.setText("Screen name:");
            labelHeight = new JLabel();
            labelHeight.setBounds(new java.awt.Rectangle(120, 165, 46, 16));
            labelHeight.setText("height:");
            // The width, height and length labels, and their text fields in their getters, start
            // hidden to match the spherical default.
            labelHeight.setVisible(false);
            labelPosY = new JLabel();
            labelPosY.setBounds(new java.awt.Rectangle(105, 135, 16, 16));
            labelPosY.setText("y:");
            labelRadius = new JLabel();
            labelRadius.setBounds(new java.awt.Rectangle(15, 195, 46, 14));
            labelRadius.setText("radius:");
            labelLength = new JLabel();
            labelLength.setBounds(new java.awt.Rectangle(225, 165, 46, 14));
            labelLength.setText("length:");
            labelLength.setVisible(false);
            labelWidth = new JLabel();
            labelWidth.setBounds(new java.awt.Rectangle(15, 165, 46, 14));
            labelWidth.setText("width:");
            labelWidth.setVisible(false);
            labelScriptId = new JLabel();
            labelScriptId.setBounds(new java.awt.Rectangle(15, 60, 53, 16));
            labelScriptId.setText("Script id:");
            labelPos = new JLabel();
            labelPos.setBounds(new java.awt.Rectangle(14, 116, 116, 16));
            labelPos.setText("Hotspot position:");
            labelHeadline = new JLabel();
            labelHeadline.setBounds(new java.awt.Rectangle(15, 15, 241, 31));
            labelHeadline.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14));
            labelHeadline.setText("Add a hotspot to the scene");
            labelPosZ = new JLabel();
            labelPosZ.setBounds(new java.awt.Rectangle(195, 135, 16, 14));
            labelPosZ.setText("z:");
            labelPosX = new JLabel();
            labelPosX.setBounds(new java.awt.Rectangle(15, 135, 16, 14));
            labelPosX.setText("x:");
            jContentPane = new JPanel();
            // A null layout places each component only by its own setBounds rectangle, so hidden
            // and visible fields keep fixed positions.
            jContentPane.setLayout(null);
            jContentPane.add(getTxtX(), null);
            jContentPane.add(getTxtZ(), null);
            jContentPane.add(labelPosX, null);
            jContentPane.add(labelPosZ, null);
            jContentPane.add(getBtnAddHotspot(), null);
            jContentPane.add(labelHeadline, null);
            jContentPane.add(labelPos, null);
            jContentPane.add(labelScriptId, null);
            jContentPane.add(getTxtScriptId(), null);
            jContentPane.add(labelWidth, null);
            jContentPane.add(getTxtWidth(), null);
            jContentPane.add(labelLength, null);
            jContentPane.add(getTxtLength(), null);
            jContentPane.add(labelRadius, null);
            jContentPane.add(getTxtRadius(), null);
            jContentPane.add(getRadioSphere(), null);
            jContentPane.add(getRadioBox(), null);
            jContentPane.add(labelPosY, null);
            jContentPane.add(getTxtY(), null);
            jContentPane.add(labelHeight, null);
            jContentPane.add(getTxtHeight(), null);
            jContentPane.add(labelScreenName, null);
            jContentPane.add(getTxtName(), null);
            jContentPane.add(getCheckBoxNeedsItem(), null);
            // The group is built after getRadioSphere and getRadioBox have run above, because it
            // reads the fields directly; placed earlier, it would receive null instead of the two
            // buttons.
            ButtonGroup btnGroup = new ButtonGroup();
            btnGroup.add(this.radioSphere);
            btnGroup.add(this.radioBox);
        }
        return jContentPane;
    }

    private JTextField getTxtX() {
        if (txtX == null) {
            txtX = new JTextField();
            txtX.setBounds(new java.awt.Rectangle(30, 135, 61, 19));
            txtX.setText("0.0");
        }
        return txtX;
    }

    private JTextField getTxtZ() {
        if (txtZ == null) {
            txtZ = new JTextField();
            txtZ.setBounds(new java.awt.Rectangle(210, 135, 61, 19));
            txtZ.setText("0.0");
        }
        return txtZ;
    }

    private JButton getBtnAddHotspot() {
        if (btnAddHotspot == null) {
            btnAddHotspot = new JButton();
            btnAddHotspot.setBounds(new java.awt.Rectangle(195, 195, 121, 32));
            btnAddHotspot.setText("Add Hotspot");
            btnAddHotspot.addActionListener(new java.awt.event.ActionListener() {
                // Each branch parses every field it uses before addHotspot, so text that new Float
                // cannot parse, such as an empty y field, throws NumberFormatException out of this
                // method before anything is added, and dispose is then not reached.
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    if (radioSphere.isSelected()) {
                        String id = txtScriptId.getText();
                        float x = new Float(txtX.getText());
                        float y = new Float(txtY.getText());
                        float z = new Float(txtZ.getText());
                        // Only the radius is read as a size here; the hidden width, height and
                        // length fields are not read in this branch, so their text need not be
                        // valid.
                        float radius = new Float(txtRadius.getText());
                        boolean needsItem = checkBoxNeedsItem.isSelected();
                        SphericalHotspot hotspot = new SphericalHotspot(new Point3D(x, y, z), radius, needsItem);
                        hotspot.setScriptId(id);
                        hotspot.setScreenName(txtName.getText());
                        // The hotspot goes straight into WorldEditor.room, and the same script id
                        // is passed to EditorMenu.addHotspotToListMenu; the id is used as typed,
                        // with no check for empty text.
                        WorldEditor.room.addHotspot(hotspot);
                        EditorMenu.addHotspotToListMenu(id);
                    }
                    // This is a separate if rather than an else, but because the buttons share a
                    // group and the sphere starts selected, one branch runs per click.
                    if (radioBox.isSelected()) {
                        String id = txtScriptId.getText();
                        float x = new Float(txtX.getText());
                        float y = new Float(txtY.getText());
                        float z = new Float(txtZ.getText());
                        float width = new Float(txtWidth.getText());
                        float height = new Float(txtHeight.getText());
                        // Width, height and length are passed in that order, matching the
                        // left-to-right order of their fields on the form; the radius field is not
                        // read in this branch.
                        float length = new Float(txtLength.getText());
                        boolean needsItem = checkBoxNeedsItem.isSelected();
                        CubicalHotpot hotspot = new CubicalHotpot(new Point3D(x, y, z), width, height, length, needsItem);
                        hotspot.setScriptId(id);
                        hotspot.setScreenName(txtName.getText());
                        WorldEditor.room.addHotspot(hotspot);
                        EditorMenu.addHotspotToListMenu(id);
                    }
                    // dispose follows either branch, so after a successful add the dialog closes
                    // without further input.
                    dispose();
                }
            });
        }
        return btnAddHotspot;
    }

    private JTextField getTxtScriptId() {
        if (txtScriptId == null) {
            txtScriptId = new JTextField();
            // The script id field starts empty; its text becomes both the hotspot's script id and
            // the entry added to the editor menu's hotspot list.
            txtScriptId.setBounds(new java.awt.Rectangle(75, 60, 121, 19));
        }
        return txtScriptId;
    }

    private JTextField getTxtWidth() {
        if (txtWidth == null) {
            txtWidth = new JTextField();
            txtWidth.setBounds(new java.awt.Rectangle(60, 165, 46, 19));
            txtWidth.setText("1.0");
            txtWidth.setVisible(false);
        }
        return txtWidth;
    }

    private JTextField getTxtLength() {
        if (txtLength == null) {
            txtLength = new JTextField();
            txtLength.setBounds(new java.awt.Rectangle(270, 165, 46, 19));
            txtLength.setText("1.0");
            txtLength.setVisible(false);
        }
        return txtLength;
    }

    private JTextField getTxtRadius() {
        if (txtRadius == null) {
            txtRadius = new JTextField();
            txtRadius.setBounds(new java.awt.Rectangle(60, 195, 46, 19));
            txtRadius.setText("1.0");
        }
        return txtRadius;
    }

    private JRadioButton getRadioSphere() {
        if (radioSphere == null) {
            radioSphere = new JRadioButton();
            radioSphere.setBounds(new java.awt.Rectangle(210, 60, 106, 16));
            // Selected before the listener below is attached, so this call fires no item event;
            // that is why the box size fields are hidden by their own getters instead.
            radioSphere.setSelected(true);
            radioSphere.setText("Spherical");
            radioSphere.addItemListener(new java.awt.event.ItemListener() {
                // Runs on both selection and deselection of the sphere button and, not checking
                // the event's state, applies the spherical layout either way.
                public void itemStateChanged(java.awt.event.ItemEvent e) {
                    labelRadius.setVisible(true);
                    txtRadius.setVisible(true);
                    labelWidth.setVisible(false);
                    labelHeight.setVisible(false);
                    labelLength.setVisible(false);
                    txtWidth.setVisible(false);
                    txtHeight.setVisible(false);
                    txtLength.setVisible(false);
                }
            });
        }
        return radioSphere;
    }

    private JRadioButton getRadioBox() {
        if (radioBox == null) {
            radioBox = new JRadioButton();
            radioBox.setBounds(new java.awt.Rectangle(210, 75, 106, 21));
            radioBox.setText("Cubic");
            radioBox.addItemListener(new java.awt.event.ItemListener() {
                // Hides the radius and shows the three box dimensions while keeping their current
                // text, 1.0 each by default, so switching shapes back and forth loses no input.
                public void itemStateChanged(java.awt.event.ItemEvent e) {
                    labelRadius.setVisible(false);
                    txtRadius.setVisible(false);
                    labelWidth.setVisible(true);
                    labelHeight.setVisible(true);
                    labelLength.setVisible(true);
                    txtWidth.setVisible(true);
                    txtHeight.setVisible(true);
                    txtLength.setVisible(true);
                }
            });
        }
        return radioBox;
    }

    private JTextField getTxtY() {
        if (txtY == null) {
            txtY = new JTextField();
            txtY.setBounds(new java.awt.Rectangle(120, 135, 61, 20));
            txtY.setText("0.0");
        }
        return txtY;
    }

    private JTextField getTxtHeight() {
        if (txtHeight == null) {
            txtHeight = new JTextField();
            txtHeight.setBounds(new java.awt.Rectangle(165, 165, 46, 20));
            txtHeight.setText("1.0");
            txtHeight.setVisible(false);
        }
        return txtHeight;
    }

    private JTextField getTxtName() {
        if (txtName == null) {
            txtName = new JTextField();
            // The screen name starts empty and goes to setScreenName as typed in either branch.
            txtName.setBounds(new java.awt.Rectangle(105, 90, 91, 20));
        }
        return txtName;
    }

    private JCheckBox getCheckBoxNeedsItem() {
        if (checkBoxNeedsItem == null) {
            checkBoxNeedsItem = new JCheckBox();
            checkBoxNeedsItem.setBounds(new java.awt.Rectangle(210, 105, 136, 21));
            checkBoxNeedsItem.setText("needs item to use?");
            // The item requirement starts checked, so an untouched form creates a hotspot with
            // needsItem true; both hotspot constructors receive this value.
            checkBoxNeedsItem.setSelected(true);
        }
        return checkBoxNeedsItem;
    }

}
