/*
 * Implements a modal Swing dialog where the user picks a light type (directional, positional or
 * spot), a free light number and a vector, ambient and diffuse RGBA colours and, for spots,
 * cutoff, exponent and two rotations. Every widget is created lazily by a getter when
 * getJContentPane runs from the constructor, and is placed by absolute bounds. The light-type
 * combo's listener shows or hides the spot-only widgets. The Add Light button parses the text
 * fields into a DirectLightData, PosLightData or SpotLightData, passes it to the matching
 * WorldEditor.mark...ForAdding method, then disposes the dialog.
 */
package de.dorsalin.editor.gui.dialog;

import de.dorsalin.editor.WorldEditor;
import de.dorsalin.editor.datamodel.DirectLightData;
import de.dorsalin.editor.datamodel.PosLightData;
import de.dorsalin.editor.datamodel.SpotLightData;
import de.dorsalin.engine.effect.light.LightIface;
import de.dorsalin.engine.effect.light.ogllight.AbstractLight;
import de.dorsalin.engine.geometry.Point3D;
import de.dorsalin.engine.material.Color4f;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog window to add a light to the scene.
 *
 */
public class DialogAddLight extends JDialog {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JTextField txtX = null;
	private JTextField txtY = null;
	private JLabel labelPosX = null;
	private JLabel labelPosY = null;
	private JLabel labelPosZ = null;
	private JTextField txtZ = null;
	private JButton btnAddLight = null;
	private JLabel labelHeadline = null;
	/**
	 * Item order in this combo is directional, positional, spot, and both the visibility listener
	 * and the button dispatch on indices 0, 1 and 2, so reordering items means changing both
	 * places.
	 */
	private JComboBox comboLight = null;
	private JLabel labelDirOrPos = null;
	private JLabel labelAmbient = null;
	private JLabel labelAmbRed = null;
	private JTextField txtAmbRed = null;
	private JLabel labelAmbGreen = null;
	private JTextField txtAmbGreen = null;
	private JLabel labelAmbBlue = null;
	private JTextField txtAmbBlue = null;
	private JLabel labelAmbAlpha = null;
	private JTextField txtAmbAlpha = null;
	private JLabel labelDiff = null;
	private JLabel labelDiffRed = null;
	private JLabel labelDiffGreen = null;
	private JLabel labelDiffBlue = null;
	private JLabel labelDiffAlpha = null;
	private JTextField txtDiffRed = null;
	private JTextField txtDiffGreen = null;
	private JTextField txtDiffBlue = null;
	private JTextField txtDiffAlpha = null;
	private JLabel labelSpot = null;
	private JTextField txtSpotCutOff = null;
	private JLabel labelSpotExp = null;
	private JTextField txtSpotExp = null;
	private JLabel labelNr = null;
	/**
	 * Holds the light numbers 0 to 7 that no light in WorldEditor.room already uses, stored as
	 * strings and parsed back to int when a light is built.
	 */
	private JComboBox comboNr = null;
	private JLabel labelSpotRot = null;
	private JLabel labelRotX = null;
	private JLabel labelRotY = null;
	private JTextField txtRotX = null;
	private JTextField txtRotY = null;

	/**
	 * Passing true to the JDialog constructor makes the dialog modal, so setVisible(true) blocks
	 * the caller until the button disposes the dialog or the user closes it.
	 */
	public DialogAddLight(Frame owner) {
		super(owner, "Add a light", true);
		initialize();
	}

	/**
	 * The size is fixed because the content pane uses a null layout, and every component's
	 * setBounds must fit inside these 404 by 355 pixels.
	 */
	private void initialize() {
		this.setSize(404, 355);
		this.setContentPane(getJContentPane());
	}


	/**
	 * Labels are created first and assigned to fields because the combo listener and the add
	 * methods reach them through those fields, and each getter builds its component on first call,
	 * so this block runs once and later calls return the same panel.
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			
			// The spot-only labels (rotation, exponent, cutoff) start hidden because the type
			// combo starts on "positional", and its listener is attached after that selection is
			// made, so it never hides them itself.
			labelRotY = new JLabel();
			labelRotY.setBounds(new Rectangle(208, 245, 38, 16));
			labelRotY.setText("rot y:");
			labelRotY.setVisible(false);
			
			labelRotX = new JLabel();
			labelRotX.setBounds(new Rectangle(113, 245, 38, 16));
			labelRotX.setText("rot x:");
			labelRotX.setVisible(false);
			
			labelSpotRot = new JLabel();
			labelSpotRot.setBounds(new Rectangle(14, 245, 79, 16));
			labelSpotRot.setText("Spot rotation:");
			labelSpotRot.setVisible(false);
			
			labelNr = new JLabel();
			labelNr.setBounds(new Rectangle(197, 59, 61, 16));
			labelNr.setText("Light No.:");
			
			labelSpotExp = new JLabel();
			labelSpotExp.setBounds(new Rectangle(14, 216, 96, 16));
			labelSpotExp.setText("Spot exponent:");
			labelSpotExp.setVisible(false);
			
			labelSpot = new JLabel();
			labelSpot.setBounds(new Rectangle(14, 191, 72, 16));
			labelSpot.setText("Spot cutoff:");
			labelSpot.setVisible(false);
			
			labelDiffAlpha = new JLabel();
			labelDiffAlpha.setBounds(new Rectangle(277, 161, 19, 16));
			labelDiffAlpha.setText("a:");
			
			labelDiffBlue = new JLabel();
			labelDiffBlue.setBounds(new Rectangle(222, 162, 16, 16));
			labelDiffBlue.setText("b:");
			
			labelDiffGreen = new JLabel();
			labelDiffGreen.setBounds(new Rectangle(168, 162, 18, 16));
			labelDiffGreen.setText("g:");
			
			labelDiffRed = new JLabel();
			labelDiffRed.setBounds(new Rectangle(111, 161, 20, 16));
			labelDiffRed.setText("r:");
			
			labelDiff = new JLabel();
			labelDiff.setBounds(new Rectangle(15, 161, 90, 16));
			labelDiff.setText("Diffuse color:");
			
			labelAmbAlpha = new JLabel();
			labelAmbAlpha.setBounds(new Rectangle(276, 135, 18, 16));
			labelAmbAlpha.setText("a:");
			
			labelAmbBlue = new JLabel();
			labelAmbBlue.setBounds(new Rectangle(220, 136, 18, 16));
			labelAmbBlue.setText("b:");
			
			labelAmbGreen = new JLabel();
			labelAmbGreen.setBounds(new Rectangle(169, 135, 16, 16));
			labelAmbGreen.setText("g:");
			
			labelAmbRed = new JLabel();
			labelAmbRed.setBounds(new Rectangle(113, 135, 17, 16));
			labelAmbRed.setText("r:");
			
			labelAmbient = new JLabel();
			labelAmbient.setBounds(new Rectangle(15, 136, 90, 16));
			labelAmbient.setText("Ambient color:");
			
			labelDirOrPos = new JLabel();
			labelDirOrPos.setBounds(new Rectangle(14, 86, 354, 16));
			labelDirOrPos.setText("Direction (directional light) or position (positional/spot light) of the light:");
			
			labelHeadline = new JLabel();
			labelHeadline.setBounds(new Rectangle(15, 15, 177, 31));
			labelHeadline.setFont(new Font("Tahoma", Font.BOLD, 14));
			labelHeadline.setText("Add a light to the scene");
			
			labelPosZ = new JLabel();
			labelPosZ.setBounds(new Rectangle(165, 107, 16, 14));
			labelPosZ.setText("z:");
			
			labelPosY = new JLabel();
			labelPosY.setBounds(new Rectangle(90, 107, 16, 14));
			labelPosY.setText("y:");
			
			labelPosX = new JLabel();
			labelPosX.setBounds(new Rectangle(15, 107, 16, 14));
			labelPosX.setText("x:");
			
			jContentPane = new JPanel();
			// With no layout manager, the Rectangle given to each component is its final position
			// and size; resizing the dialog does not move anything.
			jContentPane.setLayout(null);
			jContentPane.add(getTxtX(), null);
			jContentPane.add(getTxtY(), null);
			jContentPane.add(labelPosX, null);
			jContentPane.add(labelPosY, null);
			jContentPane.add(labelPosZ, null);
			jContentPane.add(getTxtZ(), null);
			jContentPane.add(getBtnAddLight(), null);
			jContentPane.add(labelHeadline, null);
			jContentPane.add(getComboLight(), null);
			jContentPane.add(labelDirOrPos, null);
			jContentPane.add(labelAmbient, null);
			jContentPane.add(labelAmbRed, null);
			jContentPane.add(getTxtAmbRed(), null);
			jContentPane.add(labelAmbGreen, null);
			jContentPane.add(getTxtAmbGreen(), null);
			jContentPane.add(labelAmbBlue, null);
			jContentPane.add(getTxtAmbBlue(), null);
			jContentPane.add(labelAmbAlpha, null);
			jContentPane.add(getTxtAmbAlpha(), null);
			jContentPane.add(labelDiff, null);
			jContentPane.add(labelDiffRed, null);
			jContentPane.add(labelDiffGreen, null);
			jContentPane.add(labelDiffBlue, null);
			jContentPane.add(labelDiffAlpha, null);
			jContentPane.add(getTxtDiffRed(), null);
			jContentPane.add(getTxtDiffGreen(), null);
			jContentPane.add(getTxtDiffBlue(), null);
			jContentPane.add(getTxtDiffAlpha(), null);
			jContentPane.add(labelSpot, null);
			jContentPane.add(getTxtSpotCutOff(), null);
			jContentPane.add(labelSpotExp, null);
			jContentPane.add(getTxtSpotExp(), null);
			jContentPane.add(labelNr, null);
			jContentPane.add(getComboNr(), null);
			jContentPane.add(labelSpotRot, null);
			jContentPane.add(labelRotX, null);
			jContentPane.add(labelRotY, null);
			jContentPane.add(getTxtRotX(), null);
			jContentPane.add(getTxtRotY(), null);
			
		}
		return jContentPane;
	}

	/**
	 * The x, y and z fields are shared by all three light types: they are read as a direction for
	 * a directional light and as a position for positional and spot lights.
	 */
	private JTextField getTxtX() {
		if (txtX == null) {
			txtX = new JTextField();
			txtX.setBounds(new Rectangle(30, 107, 46, 19));
			txtX.setText("0");
		}
		return txtX;
	}

	private JTextField getTxtY() {
		if (txtY == null) {
			txtY = new JTextField();
			txtY.setBounds(new Rectangle(105, 107, 46, 19));
			txtY.setText("0");
		}
		return txtY;
	}

	private JTextField getTxtZ() {
		if (txtZ == null) {
			txtZ = new JTextField();
			txtZ.setBounds(new Rectangle(180, 107, 46, 19));
			txtZ.setText("0");
		}
		return txtZ;
	}

	private JButton getBtnAddLight() {
		if (btnAddLight == null) {
			btnAddLight = new JButton();
			btnAddLight.setBounds(new Rectangle(278, 279, 91, 32));
			btnAddLight.setText("Add Light");
			// Only the branch matching the selected index runs, since exactly one index is
			// selected. If any field holds text that Float.parseFloat or Integer.parseInt rejects,
			// a NumberFormatException leaves the listener before dispose(), so the dialog stays
			// open and nothing is marked for adding.
			btnAddLight.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if(comboLight.getSelectedIndex() == 0) addDirectionalLight();
					if(comboLight.getSelectedIndex() == 1) addPositionalLight();
					if(comboLight.getSelectedIndex() == 2) addSpotLight();
					dispose();
				}
			});
		}
		return btnAddLight;
	}

	private JComboBox getComboLight() {
		if (comboLight == null) {
			// setSelectedIndex(1) is called before the ItemListener is added, so the initial
			// "positional" choice triggers no listener call and the spot widgets keep the hidden
			// state set in their getters.
			comboLight = new JComboBox(new DefaultComboBoxModel());
			comboLight.setBounds(new Rectangle(16, 54, 156, 25));
			comboLight.addItem("directional");
			comboLight.addItem("positional");
			comboLight.addItem("spot");
			comboLight.setSelectedIndex(1);
			comboLight.addItemListener(new ItemListener() {
				// Swing fires this listener for both the deselected and the newly selected item,
				// but the code only looks at the current selected index, so both calls set the
				// same visibility. Indices 0 and 1 hide all nine spot widgets, and index 2 shows
				// them.
				public void itemStateChanged(ItemEvent e) {
					if (comboLight.getSelectedIndex() == 0 || comboLight.getSelectedIndex() == 1) {
						labelSpot.setVisible(false);
						labelSpotExp.setVisible(false);
						labelSpotRot.setVisible(false);
						labelRotX.setVisible(false);
						labelRotY.setVisible(false);
						txtSpotCutOff.setVisible(false);
						txtSpotExp.setVisible(false);
						txtRotX.setVisible(false);
						txtRotY.setVisible(false);
					}
					if (comboLight.getSelectedIndex() == 2) {
						labelSpot.setVisible(true);
						labelSpotExp.setVisible(true);
						labelSpotRot.setVisible(true);
						labelRotX.setVisible(true);
						labelRotY.setVisible(true);
						txtSpotCutOff.setVisible(true);
						txtSpotExp.setVisible(true);
						txtRotX.setVisible(true);
						txtRotY.setVisible(true);
					}
				}
			});
		}
		return comboLight;
	}

	private JTextField getTxtAmbRed() {
		if (txtAmbRed == null) {
			txtAmbRed = new JTextField();
			txtAmbRed.setBounds(new Rectangle(133, 134, 29, 20));
			// The default ambient colour is opaque black (0, 0, 0, 1) and the default diffuse
			// colour is opaque white (1, 1, 1, 1). The values are parsed as floats with no range
			// check, so values outside 0 to 1 pass through unchanged.
			txtAmbRed.setText("0.0");
		}
		return txtAmbRed;
	}

	private JTextField getTxtAmbGreen() {
		if (txtAmbGreen == null) {
			txtAmbGreen = new JTextField();
			txtAmbGreen.setBounds(new Rectangle(187, 134, 29, 20));
			txtAmbGreen.setText("0.0");
		}
		return txtAmbGreen;
	}

	private JTextField getTxtAmbBlue() {
		if (txtAmbBlue == null) {
			txtAmbBlue = new JTextField();
			txtAmbBlue.setBounds(new Rectangle(239, 133, 30, 20));
			txtAmbBlue.setText("0.0");
		}
		return txtAmbBlue;
	}

	private JTextField getTxtAmbAlpha() {
		if (txtAmbAlpha == null) {
			txtAmbAlpha = new JTextField();
			txtAmbAlpha.setBounds(new Rectangle(295, 133, 28, 20));
			txtAmbAlpha.setText("1.0");
		}
		return txtAmbAlpha;
	}

	private JTextField getTxtDiffRed() {
		if (txtDiffRed == null) {
			txtDiffRed = new JTextField();
			txtDiffRed.setBounds(new Rectangle(133, 158, 29, 20));
			txtDiffRed.setText("1.0");
		}
		return txtDiffRed;
	}

	private JTextField getTxtDiffGreen() {
		if (txtDiffGreen == null) {
			txtDiffGreen = new JTextField();
			txtDiffGreen.setBounds(new Rectangle(187, 159, 28, 20));
			txtDiffGreen.setText("1.0");
		}
		return txtDiffGreen;
	}

	private JTextField getTxtDiffBlue() {
		if (txtDiffBlue == null) {
			txtDiffBlue = new JTextField();
			txtDiffBlue.setBounds(new Rectangle(240, 159, 29, 20));
			txtDiffBlue.setText("1.0");
		}
		return txtDiffBlue;
	}

	private JTextField getTxtDiffAlpha() {
		if (txtDiffAlpha == null) {
			txtDiffAlpha = new JTextField();
			txtDiffAlpha.setBounds(new Rectangle(296, 158, 26, 20));
			txtDiffAlpha.setText("1.0");
		}
		return txtDiffAlpha;
	}

	/**
	 * The cutoff starts at 25.0 and is passed to SpotLightData unchanged, with no conversion or
	 * bounds check. Like the other spot fields, it is hidden until the type combo selects "spot".
	 */
	private JTextField getTxtSpotCutOff() {
		if (txtSpotCutOff == null) {
			txtSpotCutOff = new JTextField();
			txtSpotCutOff.setBounds(new Rectangle(112, 189, 43, 20));
			txtSpotCutOff.setText("25.0");
			txtSpotCutOff.setVisible(false);
		}
		return txtSpotCutOff;
	}

	private JTextField getTxtSpotExp() {
		if (txtSpotExp == null) {
			txtSpotExp = new JTextField();
			txtSpotExp.setBounds(new Rectangle(113, 213, 41, 20));
			txtSpotExp.setText("0.0");
			txtSpotExp.setVisible(false);
		}
		return txtSpotExp;
	}

	/**
	 * The numbers already in use are read once, when the content pane is built, so lights added
	 * after that are not reflected here. Each room light is cast to AbstractLight to get its
	 * number, and a light of another class would throw ClassCastException. For example, if the
	 * room's lights use numbers 0 and 2, the items are "1", "3", "4", "5", "6" and "7". If all
	 * eight numbers are in use, the combo is empty, getSelectedItem returns null, and
	 * Integer.parseInt(null) throws NumberFormatException when the button is pressed.
	 */
	private JComboBox getComboNr() {
		if (comboNr == null) {
			comboNr = new JComboBox(new DefaultComboBoxModel());
			comboNr.setBounds(new Rectangle(262, 56, 55, 25));
			ArrayList<Integer> occNumbers = new ArrayList<Integer>();
			for(LightIface light : WorldEditor.room.getLights()){
				AbstractLight l = (AbstractLight) light;
				occNumbers.add(l.getLightNr());
			}
			for(int i=0; i<8; i++){
				if(!occNumbers.contains(i)) comboNr.addItem(""+i);
			}	
		}
		return comboNr;
	}
	
	/**
	 * The x, y and z text is parsed as a direction. For example, "0", "-1" and "0" give the point
	 * (0, -1, 0), which goes to DirectLightData together with both colours and the chosen light
	 * number.
	 */
	private void addDirectionalLight(){
		Point3D dir = new Point3D(Float.parseFloat(txtX.getText()), Float.parseFloat(txtY.getText()), Float.parseFloat(txtZ.getText()));
		Color4f amb = new Color4f(Float.parseFloat(txtAmbRed.getText()), Float.parseFloat(txtAmbGreen.getText()), Float.parseFloat(txtAmbBlue.getText()), Float.parseFloat(txtAmbAlpha.getText()));
		Color4f diff = new Color4f(Float.parseFloat(txtDiffRed.getText()), Float.parseFloat(txtDiffGreen.getText()), Float.parseFloat(txtDiffBlue.getText()), Float.parseFloat(txtDiffAlpha.getText()));
		// The combo items are strings, so the selected item is cast to String and parsed. Choosing
		// "3" gives light number 3.
		DirectLightData dl = new DirectLightData(dir, amb, diff, Integer.parseInt((String) comboNr.getSelectedItem()));
		WorldEditor.markDirectLightForAdding(dl);
	}
	
	/**
	 * Builds the same point and colours as the directional case, but the point is passed to
	 * PosLightData as a position and handed to the positional marking method.
	 */
	private void addPositionalLight(){
		Point3D pos = new Point3D(Float.parseFloat(txtX.getText()), Float.parseFloat(txtY.getText()), Float.parseFloat(txtZ.getText()));
		Color4f amb = new Color4f(Float.parseFloat(txtAmbRed.getText()), Float.parseFloat(txtAmbGreen.getText()), Float.parseFloat(txtAmbBlue.getText()), Float.parseFloat(txtAmbAlpha.getText()));
		Color4f diff = new Color4f(Float.parseFloat(txtDiffRed.getText()), Float.parseFloat(txtDiffGreen.getText()), Float.parseFloat(txtDiffBlue.getText()), Float.parseFloat(txtDiffAlpha.getText()));
		PosLightData pl = new PosLightData(pos, amb, diff, Integer.parseInt((String) comboNr.getSelectedItem()));
		WorldEditor.markPosLightForAdding(pl);
	}
	
	/**
	 * Reads every field, including the spot fields, even though they were hidden until "spot" was
	 * chosen. Their default text (rotations 0.0, cutoff 25.0, exponent 0.0) therefore applies if
	 * the user never edits them.
	 */
	private void addSpotLight(){
		Point3D pos = new Point3D(Float.parseFloat(txtX.getText()), Float.parseFloat(txtY.getText()), Float.parseFloat(txtZ.getText()));
		Color4f amb = new Color4f(Float.parseFloat(txtAmbRed.getText()), Float.parseFloat(txtAmbGreen.getText()), Float.parseFloat(txtAmbBlue.getText()), Float.parseFloat(txtAmbAlpha.getText()));
		Color4f diff = new Color4f(Float.parseFloat(txtDiffRed.getText()), Float.parseFloat(txtDiffGreen.getText()), Float.parseFloat(txtDiffBlue.getText()), Float.parseFloat(txtDiffAlpha.getText()));
		float rotX = Float.parseFloat(txtRotX.getText());
		float rotY = Float.parseFloat(txtRotY.getText());
		float cutOff = Float.parseFloat(txtSpotCutOff.getText());
		float exp = Float.parseFloat(txtSpotExp.getText());
		int nr = Integer.parseInt((String) comboNr.getSelectedItem());
		// The argument order here is position, both rotations, ambient colour, diffuse colour,
		// cutoff, exponent and number, which differs from the order in which the values were
		// parsed above.
		SpotLightData sl = new SpotLightData(pos, rotX, rotY, amb, diff, cutOff, exp, nr);
		WorldEditor.markSpotLightForAdding(sl);
	}
	
	/**
	 * The rotation about x defaults to 0.0 and is hidden initially. Its label at x=113 and this
	 * field at x=152 share the row at y=245 with the y-rotation pair.
	 */
	private JTextField getTxtRotX() {
		if (txtRotX == null) {
			txtRotX = new JTextField();
			txtRotX.setBounds(new Rectangle(152, 243, 47, 20));
			txtRotX.setText("0.0");
			txtRotX.setVisible(false);
		}
		return txtRotX;
	}

	/**
	 * The rotation about y defaults to 0.0 and is hidden like the other spot widgets. It is made
	 * visible only by the type combo's listener when index 2 is selected.
	 */
	private JTextField getTxtRotY() {
		if (txtRotY == null) {
			txtRotY = new JTextField();
			txtRotY.setBounds(new Rectangle(260, 243, 45, 20));
			txtRotY.setText("0.0");
			txtRotY.setVisible(false);
		}
		return txtRotY;
	}

}
