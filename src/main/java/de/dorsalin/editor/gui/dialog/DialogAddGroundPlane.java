/*
 * Shows a modal dialog for entering the properties of a ground plane and queues the plane for
 * adding to the editor scene. The fields start with defaults: position 0,0,0, name "ground plane",
 * size 50, texture repeat 10, path grid square size 2, and both texture check boxes ticked. The
 * texture path can be typed, or picked with a file chooser limited to FilterImage. Pressing the
 * add button parses every field and builds a GroundPlaneData with zero rotation. It wraps that in
 * a PropData tagged "ground", passes it to WorldEditor.markEntityForAdding and closes the dialog.
 */
package de.dorsalin.editor.gui.dialog;

import de.dorsalin.editor.WorldEditor;
import de.dorsalin.editor.datamodel.GroundPlaneData;
import de.dorsalin.editor.datamodel.PropData;
import de.dorsalin.editor.gui.filter.FilterImage;
import de.dorsalin.engine.geometry.Point3D;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DialogAddGroundPlane extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Refers to the dialog itself so it can serve as the file chooser's parent inside the
	 * anonymous listener, where this would mean the listener object.
	 */
	private DialogAddGroundPlane self = null;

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

	private JButton btnChooseTex = null;

	private JTextField txtTexture = null;

	private JCheckBox checkBoxRotate = null;

	private JLabel labelRotTex = null;

	private JCheckBox checkBoxFlip = null;

	private JLabel labelFlipTex = null;

	private JLabel labelSize = null;

	private JTextField txtSize = null;

	private JLabel labeltexRepeat = null;

	private JTextField txtTexRepeat = null;

	private JLabel labelGridNodeSize = null;

	private JTextField txtGridNodeSize = null;

	public DialogAddGroundPlane(Frame owner) {
		super(owner, "Add a ground plane", true);
		initialize();
		// Set only after initialize has returned. The listener that reads it runs only on a click,
		// by which time the constructor has finished, so the field is not null when it is used.
		self = this;
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setSize(351, 287);
		// Building the content pane creates every input component, which the add button's listener
		// reads directly.
		this.setContentPane(getJContentPane());
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			labelGridNodeSize = new JLabel();
			labelGridNodeSize.setBounds(new Rectangle(15, 135, 106, 14));
			labelGridNodeSize.setText("Path grid square size:");
			labeltexRepeat = new JLabel();
			labeltexRepeat.setBounds(new Rectangle(125, 109, 139, 16));
			labeltexRepeat.setText("Texture repeat factor:");
			labelSize = new JLabel();
			labelSize.setBounds(new Rectangle(16, 109, 38, 16));
			labelSize.setText("Size:");
			labelFlipTex = new JLabel();
			labelFlipTex.setBounds(new Rectangle(39, 217, 97, 14));
			labelFlipTex.setText("Flip texture?");
			labelRotTex = new JLabel();
			labelRotTex.setBounds(new Rectangle(38, 194, 97, 14));
			labelRotTex.setText("Rotate texture?");
			labelName = new JLabel();
			labelName.setBounds(new Rectangle(18, 61, 41, 14));
			labelName.setText("Name:");
			labelHeadline = new JLabel();
			labelHeadline.setBounds(new Rectangle(15, 15, 241, 31));
			labelHeadline.setFont(new Font("Tahoma", Font.BOLD, 14));
			labelHeadline.setText("Add a ground plane to the scene");
			labelPosZ = new JLabel();
			labelPosZ.setBounds(new Rectangle(236, 85, 16, 14));
			labelPosZ.setText("z:");
			labelPosY = new JLabel();
			labelPosY.setBounds(new Rectangle(127, 85, 16, 14));
			labelPosY.setText("y:");
			labelPosX = new JLabel();
			labelPosX.setBounds(new Rectangle(16, 85, 16, 14));
			labelPosX.setText("x:");
			jContentPane = new JPanel();
			// With no layout manager, each component keeps the absolute bounds given to it, so
			// moving one means editing its Rectangle.
			jContentPane.setLayout(null);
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
			jContentPane.add(labelSize, null);
			jContentPane.add(getTxtSize(), null);
			jContentPane.add(labeltexRepeat, null);
			jContentPane.add(getTxtTexRepeat(), null);
			jContentPane.add(labelGridNodeSize, null);
			jContentPane.add(getTxtGridNodeSize(), null);
		}
		return jContentPane;
	}

	/**
	 * This method initializes txtPosX
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtPosX() {
		if (txtPosX == null) {
			txtPosX = new JTextField();
			txtPosX.setBounds(new Rectangle(31, 85, 70, 19));
			txtPosX.setText("0");
		}
		return txtPosX;
	}

	/**
	 * This method initializes txtPosY
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtPosY() {
		if (txtPosY == null) {
			txtPosY = new JTextField();
			txtPosY.setBounds(new Rectangle(142, 85, 69, 19));
			txtPosY.setText("0");
		}
		return txtPosY;
	}

	/**
	 * This method initializes txtPosZ
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtPosZ() {
		if (txtPosZ == null) {
			txtPosZ = new JTextField();
			txtPosZ.setBounds(new Rectangle(252, 85, 65, 19));
			txtPosZ.setText("0");
		}
		return txtPosZ;
	}

	/**
	 * This method initializes btnAddMesh
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnAddMesh() {
		if (btnAddMesh == null) {
			btnAddMesh = new JButton();
			btnAddMesh.setBounds(new Rectangle(176, 201, 143, 32));
			btnAddMesh.setText("Add Ground Plane");
			btnAddMesh.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// Coordinates are used exactly as typed. A non-numeric or empty field throws
					// NumberFormatException here, so nothing is queued and the dialog stays open
					// for correction.
					Point3D pos = new Point3D(Float.parseFloat(txtPosX.getText()), Float.parseFloat(txtPosY.getText()),
							Float.parseFloat(txtPosZ.getText()));
					// Planes made by this dialog get zero rotation on every axis, since it has no
					// fields for rotation.
					Point3D rot = new Point3D(0.0F, 0.0F, 0.0F);
					String name = txtName.getText();
					String tex = txtTexture.getText();
					// Size and grid square size go through new Integer, so a decimal such as 50.5
					// is rejected with NumberFormatException. The repeat factor goes through new
					// Float and accepts values such as 2.5.
					int size = new Integer(txtSize.getText());
					float texRep = new Float(txtTexRepeat.getText());
					int gridNodeSize = new Integer(txtGridNodeSize.getText());
					boolean rotate = checkBoxRotate.isSelected();
					boolean flip = checkBoxFlip.isSelected();
					// The last argument is the constant false; the dialog offers no control for
					// it.
					GroundPlaneData plane = new GroundPlaneData(name, tex, pos, rot, size, texRep, gridNodeSize, rotate,
							flip, false);
					WorldEditor.markEntityForAdding(new PropData(plane, "ground"));

					// Reached only after the entity has been handed over, because an exception
					// earlier in this method skips the call and keeps the dialog open.
					dispose();

				}
			});
		}
		return btnAddMesh;
	}

	/**
	 * This method initializes txtName
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtName() {
		if (txtName == null) {
			txtName = new JTextField();
			txtName.setBounds(new Rectangle(77, 59, 238, 20));
			txtName.setText("ground plane");
		}
		return txtName;
	}

	/**
	 * This method initializes btnChooseTex
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnChooseTex() {
		if (btnChooseTex == null) {
			btnChooseTex = new JButton();
			btnChooseTex.setBounds(new Rectangle(15, 165, 142, 19));
			btnChooseTex.setText("Choose texture ...");
			btnChooseTex.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// A new chooser is made on each click, so it starts in the working directory
					// "./" every time rather than in the last folder used.
					JFileChooser fc = new JFileChooser();
					fc.setCurrentDirectory(new File("./"));
					// With the accept-all filter turned off, FilterImage is the only filter the
					// user can pick.
					fc.setAcceptAllFileFilterUsed(false);
					fc.setFileFilter(new FilterImage());
					// Blocks until the user approves or cancels. On cancel, the texture path
					// already in the field is left unchanged.
					int returnVal = fc.showOpenDialog(self);
					if (returnVal == JFileChooser.APPROVE_OPTION) {
						File file = fc.getSelectedFile();
						// The absolute path is stored, so the plane names the file by its full
						// location whatever the working directory is.
						txtTexture.setText(file.getAbsolutePath());
					}

				}
			});
		}
		return btnChooseTex;
	}

	/**
	 * This method initializes txtTexture
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtTexture() {
		if (txtTexture == null) {
			txtTexture = new JTextField();
			txtTexture.setBounds(new Rectangle(166, 164, 152, 23));
		}
		return txtTexture;
	}

	/**
	 * This method initializes checkBoxRotate
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getCheckBoxRotate() {
		if (checkBoxRotate == null) {
			checkBoxRotate = new JCheckBox();
			checkBoxRotate.setBounds(new Rectangle(14, 190, 21, 21));
			// Starts ticked, so true is passed as the rotate argument unless the user clears it.
			checkBoxRotate.setSelected(true);
		}
		return checkBoxRotate;
	}

	/**
	 * This method initializes checkBoxFlip
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getCheckBoxFlip() {
		if (checkBoxFlip == null) {
			checkBoxFlip = new JCheckBox();
			checkBoxFlip.setBounds(new Rectangle(15, 214, 21, 21));
			// Starts ticked, so true is passed as the flip argument unless the user clears it.
			checkBoxFlip.setSelected(true);
		}
		return checkBoxFlip;
	}

	/**
	 * This method initializes txtSize
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtSize() {
		if (txtSize == null) {
			txtSize = new JTextField();
			txtSize.setBounds(new Rectangle(56, 107, 49, 20));
			// The default must stay a whole number, because the listener parses this field with
			// new Integer.
			txtSize.setText("50");
		}
		return txtSize;
	}

	/**
	 * This method initializes txtTexRepeat
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtTexRepeat() {
		if (txtTexRepeat == null) {
			txtTexRepeat = new JTextField();
			txtTexRepeat.setBounds(new Rectangle(268, 108, 48, 20));
			txtTexRepeat.setText("10");
		}
		return txtTexRepeat;
	}

	/**
	 * This method initializes txtGridNodeSize
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtGridNodeSize() {
		if (txtGridNodeSize == null) {
			txtGridNodeSize = new JTextField();
			txtGridNodeSize.setBounds(new Rectangle(135, 135, 31, 19));
			// The listener also parses this field with new Integer, so only whole numbers such as
			// 2 are accepted.
			txtGridNodeSize.setText("2");
		}
		return txtGridNodeSize;
	}

}
