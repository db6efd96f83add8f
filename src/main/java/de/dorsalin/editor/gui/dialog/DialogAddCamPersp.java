/*
 * Shows a modal dialog that saves the camera's current view as a numbered perspective of the
 * editor's room. When the content pane is built, the position and rotation fields are filled once
 * from the Camera singleton, and the number list is filled with the ids 0 to 31 that
 * WorldEditor.room does not yet use. Pressing Save clones the camera's current perspective and
 * overwrites its position and rotation with the negated field values. It then stores the copy
 * under the chosen id in the room, adds that id to the editor menu and closes the dialog.
 */
package de.dorsalin.editor.gui.dialog;

import de.dorsalin.editor.WorldEditor;
import de.dorsalin.editor.gui.EditorMenu;
import de.dorsalin.engine.camera.Camera;
import de.dorsalin.engine.camera.CameraPerspective;
import de.dorsalin.engine.util.Tools;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DialogAddCamPersp extends JDialog {

	private static final long serialVersionUID = 1L;

	private JPanel jContentPane = null;

	private JTextField txtX = null;

	private JTextField txtY = null;

	private JLabel labelPosX = null;

	private JLabel labelPosY = null;

	private JLabel labelPosZ = null;

	private JTextField txtZ = null;

	private JButton btnSaveCam = null;

	private JLabel labelHeadline = null;

	private JLabel labelPos = null;

	private JLabel labelOrientation = null;

	private JLabel labelRotX = null;

	private JTextField txtRotX = null;

	private JLabel labelRotY = null;

	private JTextField txtRotY = null;

	private JLabel labelNr = null;

	private JComboBox comboNr = null;

	/**
	 * Modal, so the owner frame stays blocked until Save disposes the dialog or the user closes
	 * it. initialize runs here, so every component exists before the dialog can be shown.
	 */
	public DialogAddCamPersp(Frame owner) {
		super(owner, "Add a camera perspective", true);
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setSize(313, 258);
		this.setTitle("Add camera perspective");
		// Building the content pane also creates every text field and the number list through
		// their lazy getters. The Save listener later reads those fields directly, so they must
		// exist by then.
		this.setContentPane(getJContentPane());
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			labelNr = new JLabel();
			labelNr.setBounds(new Rectangle(15, 60, 93, 16));
			labelNr.setText("Perpsective No.:");
			labelRotY = new JLabel();
			labelRotY.setBounds(new Rectangle(195, 150, 31, 16));
			labelRotY.setText("rot y:");
			labelRotX = new JLabel();
			labelRotX.setBounds(new Rectangle(105, 150, 31, 16));
			labelRotX.setText("rot x:");
			labelOrientation = new JLabel();
			labelOrientation.setBounds(new Rectangle(15, 151, 76, 16));
			labelOrientation.setText("Orientation:");
			labelPos = new JLabel();
			labelPos.setBounds(new Rectangle(14, 101, 242, 16));
			labelPos.setText("Camera position:");
			labelHeadline = new JLabel();
			labelHeadline.setBounds(new Rectangle(15, 15, 241, 31));
			labelHeadline.setFont(new Font("Tahoma", Font.BOLD, 14));
			labelHeadline.setText("Save current camera perspective");
			labelPosZ = new JLabel();
			labelPosZ.setBounds(new Rectangle(195, 120, 16, 14));
			labelPosZ.setText("z:");
			labelPosY = new JLabel();
			labelPosY.setBounds(new Rectangle(105, 120, 16, 14));
			labelPosY.setText("y:");
			labelPosX = new JLabel();
			labelPosX.setBounds(new Rectangle(15, 120, 16, 14));
			labelPosX.setText("x:");
			jContentPane = new JPanel();
			// With no layout manager, each component keeps the absolute bounds set on it, so
			// moving one means editing its Rectangle.
			jContentPane.setLayout(null);
			jContentPane.add(getTxtX(), null);
			jContentPane.add(getTxtY(), null);
			jContentPane.add(labelPosX, null);
			jContentPane.add(labelPosY, null);
			jContentPane.add(labelPosZ, null);
			jContentPane.add(getTxtZ(), null);
			jContentPane.add(getBtnSaveCam(), null);
			jContentPane.add(labelHeadline, null);
			jContentPane.add(labelPos, null);
			jContentPane.add(labelOrientation, null);
			jContentPane.add(labelRotX, null);
			jContentPane.add(getTxtRotX(), null);
			jContentPane.add(labelRotY, null);
			jContentPane.add(getTxtRotY(), null);
			jContentPane.add(labelNr, null);
			jContentPane.add(getComboNr(), null);
		}
		return jContentPane;
	}

	/**
	 * This method initializes txtX
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtX() {
		if (txtX == null) {
			txtX = new JTextField();
			txtX.setBounds(new Rectangle(30, 120, 61, 19));
			// Captures the camera's x coordinate, passed through Tools.round with 2, once at
			// creation. Moving the camera afterwards does not refresh the field.
			txtX.setText("" + Tools.round(Camera.getInstance().getPosition().x, 2));
		}
		return txtX;
	}

	/**
	 * This method initializes txtY
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtY() {
		if (txtY == null) {
			txtY = new JTextField();
			txtY.setBounds(new Rectangle(120, 120, 61, 19));
			txtY.setText("" + Tools.round(Camera.getInstance().getPosition().y, 2));
		}
		return txtY;
	}

	/**
	 * This method initializes txtZ
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtZ() {
		if (txtZ == null) {
			txtZ = new JTextField();
			txtZ.setBounds(new Rectangle(210, 120, 61, 19));
			txtZ.setText("" + Tools.round(Camera.getInstance().getPosition().z, 2));
		}
		return txtZ;
	}

	/**
	 * This method initializes btnSaveCam
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnSaveCam() {
		if (btnSaveCam == null) {
			btnSaveCam = new JButton();
			btnSaveCam.setBounds(new Rectangle(180, 180, 91, 32));
			btnSaveCam.setText("Save");
			btnSaveCam.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Cloning keeps the rest of the current perspective's settings, and the edited
					// values go to the copy rather than the live camera perspective.
					CameraPerspective p = Camera.getInstance().getCurrentCamPerspective().clone();
					// Each field value is negated before it is stored, so a field showing 3.5
					// gives a perspective x of -3.5. Text that is not a number makes
					// Float.parseFloat throw NumberFormatException, which leaves the room
					// unchanged and the dialog open.
					p.setPosition(-Float.parseFloat(txtX.getText()), -Float.parseFloat(txtY.getText()), -Float
							.parseFloat(txtZ.getText()));
					p.setRotX(-Float.parseFloat(txtRotX.getText()));
					p.setRotY(-Float.parseFloat(txtRotY.getText()));
					
					// The combo holds strings, so the chosen id is parsed back to an int. If all
					// 32 ids are taken the list is empty, getSelectedItem returns null, and
					// Integer.parseInt throws NumberFormatException before anything is stored.
					int id = Integer.parseInt((String)comboNr.getSelectedItem());
					WorldEditor.room.addCameraPerspective(p, id);
					EditorMenu.addCamPerspectiveToListMenu(id);

					dispose();
				}
			});
		}
		return btnSaveCam;
	}

	/**
	 * This method initializes txtRotX
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtRotX() {
		if (txtRotX == null) {
			txtRotX = new JTextField();
			txtRotX.setBounds(new Rectangle(135, 150, 46, 20));
			txtRotX.setText("" + Tools.round(Camera.getInstance().getRotX(), 2));
		}
		return txtRotX;
	}

	/**
	 * This method initializes txtRotY
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtRotY() {
		if (txtRotY == null) {
			txtRotY = new JTextField();
			txtRotY.setBounds(new Rectangle(225, 150, 46, 20));
			txtRotY.setText("" + Tools.round(Camera.getInstance().getRotY(), 2));
		}
		return txtRotY;
	}

	/**
	 * This method initializes comboNr
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getComboNr() {
		if (comboNr == null) {
			comboNr = new JComboBox(new DefaultComboBoxModel());
			comboNr.setBounds(new Rectangle(120, 60, 55, 25));
			
			 // Copies the ids the room's perspectives already use, so the loop below can offer
			 // only free ones.
			 ArrayList<Integer> occNumbers = new ArrayList<Integer>();
			 for(Integer id : WorldEditor.room.getCameraPerspectives().keySet()){
				 occNumbers.add(id);
			 }
			 // Offers the free ids from 0 to 31 in ascending order; with 0 and 2 taken, the list
			 // starts 1, 3, 4. The list is built once, so ids taken after this point stay listed.
			 for(int i=0; i<32; i++){
				 if(!occNumbers.contains(i)) comboNr.addItem(""+i);
			 }
		}
		return comboNr;
	}

}
