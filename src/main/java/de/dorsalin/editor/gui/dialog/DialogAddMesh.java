/*
 * Modal Swing dialog that turns a model file passed in by the caller into a new world entity. The
 * user enters a position, an id, a texture, render flags and a bounding volume, then picks
 * character, item or prop. Add Mesh packs these into a MeshData, wraps it in the matching
 * CharacterData, ItemData or PropData, and hands it to WorldEditor.markEntityForAdding. Each
 * widget is built by a lazy getter on its first call, and getJContentPane calls all of them once.
 * That is why the event handlers can read the fields directly without null checks.
 */
package de.dorsalin.editor.gui.dialog;

import de.dorsalin.editor.WorldEditor;
import de.dorsalin.editor.datamodel.CharacterData;
import de.dorsalin.editor.datamodel.ItemData;
import de.dorsalin.editor.datamodel.MeshData;
import de.dorsalin.editor.datamodel.PropData;
import de.dorsalin.editor.gui.filter.FilterImage;
import de.dorsalin.engine.enums.BoundingVolume;
import de.dorsalin.engine.geometry.Point3D;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class DialogAddMesh extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Reference to this object to access from within event handlers.
	 */
	private DialogAddMesh self = null;

	private JPanel jContentPane = null;
	private JTextField txtPosX = null;
	private JTextField txtPosY = null;
	private JLabel labelPosX = null;
	private JLabel labelPosY = null;
	private JLabel labelPosZ = null;
	private JTextField txtPosZ = null;
	private JButton btnAddMesh = null;
	private JLabel labelHeadline = null;
	private JLabel labelInternalId = null;
	private JTextField txtInternalId = null;
	/**
	 * Kept from the constructor and read only when Add Mesh is pressed, where its absolute path
	 * becomes the MeshData model path; a null file would fail at that moment, not at construction.
	 */
	private File modelFile = null;
	private JButton btnChooseTex = null;
	private JTextField txtTexture = null;
	private JCheckBox checkBoxRotate = null;
	private JLabel labelRotTex = null;
	private JCheckBox checkBoxFlip = null;
	private JLabel labelFlipTex = null;
	private JCheckBox checkBoxSmooth = null;
	private JLabel labelSmooth = null;
	private JRadioButton radioBtnCharacter = null;
	private JRadioButton radioBtnProp = null;
	private JRadioButton radioBtnItem = null;
	private JLabel labelInGameName = null;
	private JTextField txtInGameName = null;
	private JButton btnChooseInventoryImage = null;
	private JLabel labelInventImg = null;
	private JTextField txtInventoryImg = null;
	private JLabel labelScriptId = null;
	private JTextField txtScriptId = null;
	private JCheckBox checkBoxShadow = null;
	private JLabel labelVolume = null;
	private JComboBox comboVolumeType = null;

	/**
	 * The true argument makes the dialog modal. self is assigned after initialize, which is fine
	 * because handlers only dereference self when a user event fires, long after construction.
	 */
	public DialogAddMesh(Frame owner, File modelFile) {
		super(owner, "Add a mesh", true);
		this.modelFile = modelFile;
		initialize();
		self = this;
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// The fixed size is chosen to hold the absolute bounds below; the lowest widget, the Add
		// Mesh button at y 330 with height 32, ends at 362.
		this.setSize(344, 414);
		this.setTitle("Add a mesh (character, item or prop).");
		this.setContentPane(getJContentPane());
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Labels have no getters, so they are created here, guarded by the same null check so the
		// pane is built only once. Initial visibility of the name and inventory labels matches the
		// Prop mode that radioBtnProp starts in.
		if (jContentPane == null) {
			labelVolume = new JLabel();
			labelVolume.setBounds(new Rectangle(15, 210, 129, 16));
			labelVolume.setText("Bounding volume type");
			labelScriptId = new JLabel();
			labelScriptId.setBounds(new Rectangle(15, 270, 86, 16));
			labelScriptId.setText("Scripting id:");
			labelScriptId.setVisible(true);
			labelInventImg = new JLabel();
			labelInventImg.setBounds(new Rectangle(15, 300, 106, 16));
			labelInventImg.setText("Inventory image:");
			labelInventImg.setVisible(false);
			labelInGameName = new JLabel();
			labelInGameName.setBounds(new Rectangle(15, 240, 91, 16));
			labelInGameName.setText("In game name:");
			labelInGameName.setVisible(false);
			labelSmooth = new JLabel();
			labelSmooth.setBounds(new Rectangle(38, 143, 111, 16));
			labelSmooth.setText("Smooth normals?");
			labelFlipTex = new JLabel();
			labelFlipTex.setBounds(new Rectangle(38, 189, 97, 14));
			labelFlipTex.setText("Flip texture?");
			labelRotTex = new JLabel();
			labelRotTex.setBounds(new Rectangle(37, 166, 97, 14));
			labelRotTex.setText("Rotate texture?");
			labelInternalId = new JLabel();
			labelInternalId.setBounds(new Rectangle(18, 61, 73, 14));
			labelInternalId.setText("Internal id:");
			labelHeadline = new JLabel();
			labelHeadline.setBounds(new Rectangle(15, 15, 241, 31));
			labelHeadline.setFont(new Font("Tahoma", Font.BOLD, 14));
			labelHeadline.setText("Add a mesh to the scene");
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
			// With a null layout every component is placed only by its setBounds rectangle, so
			// moving or resizing one widget means editing its coordinates by hand.
			jContentPane.setLayout(null);
			jContentPane.add(getTxtPosX(), null);
			jContentPane.add(getTxtPosY(), null);
			jContentPane.add(labelPosX, null);
			jContentPane.add(labelPosY, null);
			jContentPane.add(labelPosZ, null);
			jContentPane.add(getTxtPosZ(), null);
			jContentPane.add(getBtnAddMesh(), null);
			jContentPane.add(labelHeadline, null);
			jContentPane.add(labelInternalId, null);
			jContentPane.add(getTxtInternalId(), null);
			jContentPane.add(getBtnChooseTex(), null);
			jContentPane.add(getTxtTexture(), null);
			jContentPane.add(getCheckBoxRotate(), null);
			jContentPane.add(labelRotTex, null);
			jContentPane.add(getCheckBoxFlip(), null);
			jContentPane.add(labelFlipTex, null);
			jContentPane.add(getCheckBoxSmooth(), null);
			jContentPane.add(labelSmooth, null);
			jContentPane.add(getRadioBtnCharacter(), null);
			jContentPane.add(getRadioBtnProp(), null);
			jContentPane.add(getRadioBtnItem(), null);
			jContentPane.add(labelInGameName, null);
			jContentPane.add(getTxtInGameName(), null);
			jContentPane.add(getBtnChooseInventoryImage(), null);
			jContentPane.add(labelInventImg, null);
			jContentPane.add(getTxtInventoryImg(), null);
			jContentPane.add(labelScriptId, null);
			jContentPane.add(getTxtScriptId(), null);
			jContentPane.add(getCheckBoxShadow(), null);
			jContentPane.add(labelVolume, null);
			jContentPane.add(getComboVolumeType(), null);

			// The group makes the three radio buttons mutually exclusive. Prop is added last while
			// already selected, so it stays the single selected button and the user cannot clear
			// the selection by clicking.
			ButtonGroup radioBtnGroup = new ButtonGroup();
			radioBtnGroup.add(radioBtnCharacter);
			radioBtnGroup.add(radioBtnItem);
			radioBtnGroup.add(radioBtnProp);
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
			// Defaults of "0" let Float.parseFloat succeed if the user never touches the position
			// fields.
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
			txtPosY.setBounds(new Rectangle(142, 85, 60, 19));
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
			txtPosZ.setBounds(new Rectangle(252, 85, 63, 19));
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
			btnAddMesh.setBounds(new Rectangle(225, 330, 91, 32));
			btnAddMesh.setText("Add Mesh");
			btnAddMesh.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Any blank or non-numeric coordinate makes parseFloat throw
					// NumberFormatException here, which ends the handler before anything is marked
					// or the dialog is disposed, so the dialog stays open.
					Point3D pos = new Point3D(
							Float.parseFloat(txtPosX.getText()), Float
									.parseFloat(txtPosY.getText()), Float
									.parseFloat(txtPosZ.getText()));
					// New meshes always start with zero rotation; this dialog offers no rotation
					// input.
					Point3D rot = new Point3D(0.0F, 0.0F, 0.0F);
					String internalId = txtInternalId.getText();
					String tex = txtTexture.getText();
					boolean rotate = checkBoxRotate.isSelected();
					boolean flip = checkBoxFlip.isSelected();
					boolean smooth = checkBoxSmooth.isSelected();
					boolean shadow = checkBoxShadow.isSelected();
					BoundingVolume vol = null;
					// The enum is chosen by comparing the selected string against the exact labels
					// added in getComboVolumeType. Renaming a label there without changing it here
					// leaves vol null. The combo always holds three items with one selected, so
					// getSelectedItem is not null.
					if (comboVolumeType.getSelectedItem().equals("Sphere")) {
						vol = BoundingVolume.SPHERE;
					}
					if (comboVolumeType.getSelectedItem().equals("Box")) {
						vol = BoundingVolume.BOX;
					}
					if (comboVolumeType.getSelectedItem().equals("Cylinder (not functional)")) {
						vol = BoundingVolume.CYLINDER;
					}
					// The same MeshData is built for every entity kind; only the wrapper chosen
					// below differs.
					MeshData mesh = new MeshData(modelFile.getAbsolutePath(),
							internalId, tex, pos, rot, rotate, flip, smooth,
							shadow, vol);
					// The button group keeps exactly one radio button selected, so exactly one of
					// the three branches below runs and one entity is marked per click.
					if (self.radioBtnCharacter.isSelected()) {
						// create a new character
						String name = txtInGameName.getText();
						// A character takes the in-game name and script id but not the inventory
						// image, which stays hidden in this mode.
						String scriptId = txtScriptId.getText();
						CharacterData character = new CharacterData(mesh, name, scriptId);
						// mark the character for adding to the world
						WorldEditor.markEntityForAdding(character);
					}
					if (self.radioBtnItem.isSelected()) {
						// create a new item
						String name = txtInGameName.getText();
						// An item is the only kind that also reads the inventory image path, for
						// example the absolute path filled in by the "..." chooser.
						String scriptId = txtScriptId.getText();
						String img = txtInventoryImg.getText();
						ItemData item = new ItemData(mesh, name, scriptId, img);
						// mark the item for adding to the world
						WorldEditor.markEntityForAdding(item);
					}
					if (self.radioBtnProp.isSelected()) {
						// create a new prop
						String scriptId = txtScriptId.getText();
						PropData prop = new PropData(mesh, scriptId);
						// mark the prop for adding to the world
						WorldEditor.markEntityForAdding(prop);
					}
					// Disposal comes after marking, so the entity is queued before the modal
					// dialog closes and control returns to the code that opened it.
					self.dispose();
				}
			});
		}
		return btnAddMesh;
	}

	/**
	 * This method initializes txtInternalId
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtInternalId() {
		if (txtInternalId == null) {
			txtInternalId = new JTextField();
			txtInternalId.setBounds(new Rectangle(105, 59, 207, 20));
		}
		return txtInternalId;
	}

	/**
	 * This method initializes btnChooseTex
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnChooseTex() {
		if (btnChooseTex == null) {
			btnChooseTex = new JButton();
			btnChooseTex.setBounds(new Rectangle(14, 115, 142, 19));
			btnChooseTex.setText("Choose texture ...");
			btnChooseTex.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					JFileChooser fc = new JFileChooser();
					// The chooser starts in the process working directory, and turning off the
					// accept-all filter leaves FilterImage as the only filter.
					fc.setCurrentDirectory(new File("./"));
					fc.setAcceptAllFileFilterUsed(false);
					fc.setFileFilter(new FilterImage());
					// showOpenDialog blocks until the chooser closes; on cancel the texture field
					// keeps its previous text.
					int returnVal = fc.showOpenDialog(self);

					if (returnVal == JFileChooser.APPROVE_OPTION) {
						File file = fc.getSelectedFile();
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
			txtTexture.setBounds(new Rectangle(165, 114, 152, 23));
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
			checkBoxRotate.setBounds(new Rectangle(13, 162, 21, 21));
			// Rotate and flip start checked while smooth starts unchecked; these defaults go
			// straight into MeshData if the user does not change them.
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
			checkBoxFlip.setBounds(new Rectangle(14, 186, 21, 21));
			checkBoxFlip.setSelected(true);
		}
		return checkBoxFlip;
	}

	/**
	 * This method initializes checkBoxSmooth
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getCheckBoxSmooth() {
		if (checkBoxSmooth == null) {
			checkBoxSmooth = new JCheckBox();
			checkBoxSmooth.setBounds(new Rectangle(14, 141, 21, 21));
			checkBoxSmooth.setSelected(false);
		}
		return checkBoxSmooth;
	}

	/**
	 * This method initializes radioBtnCharacter
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getRadioBtnCharacter() {
		if (radioBtnCharacter == null) {
			radioBtnCharacter = new JRadioButton();
			radioBtnCharacter.setBounds(new Rectangle(165, 150, 91, 17));
			radioBtnCharacter.setText("Character");
			// The handler ignores whether the event is a selection or a deselection, so it also
			// runs when this button loses selection. The final layout is still right because
			// ButtonGroup deselects the old button before the newly selected one fires, so the new
			// mode's handler runs last.
			radioBtnCharacter.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					// Character mode shows the name and script id and hides all three inventory
					// image widgets.
					labelInGameName.setVisible(true);
					labelInventImg.setVisible(false);
					labelScriptId.setVisible(true);
					txtInGameName.setVisible(true);
					txtInventoryImg.setVisible(false);
					btnChooseInventoryImage.setVisible(false);
					txtScriptId.setVisible(true);
				}
			});
		}
		return radioBtnCharacter;
	}

	/**
	 * This method initializes radioBtnProp
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getRadioBtnProp() {
		if (radioBtnProp == null) {
			radioBtnProp = new JRadioButton();
			// Selected before its listener is attached, so no event fires at startup; the hand-set
			// initial visibility in getJContentPane stands in for the handler's effect.
			radioBtnProp.setBounds(new Rectangle(165, 183, 91, 18));
			radioBtnProp.setSelected(true);
			radioBtnProp.setText("Prop");
			radioBtnProp.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					// Prop mode shows only the script id, matching the single extra field PropData
					// receives.
					labelInGameName.setVisible(false);
					labelInventImg.setVisible(false);
					labelScriptId.setVisible(true);
					txtInGameName.setVisible(false);
					txtInventoryImg.setVisible(false);
					btnChooseInventoryImage.setVisible(false);
					txtScriptId.setVisible(true);
				}
			});
		}
		return radioBtnProp;
	}

	/**
	 * This method initializes radioBtnItem
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getRadioBtnItem() {
		if (radioBtnItem == null) {
			radioBtnItem = new JRadioButton();
			radioBtnItem.setBounds(new Rectangle(165, 165, 91, 19));
			radioBtnItem.setText("Item");
			radioBtnItem.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					// Item mode shows every optional widget, since ItemData takes name, script id
					// and inventory image.
					labelInGameName.setVisible(true);
					labelInventImg.setVisible(true);
					labelScriptId.setVisible(true);
					txtInGameName.setVisible(true);
					txtInventoryImg.setVisible(true);
					btnChooseInventoryImage.setVisible(true);
					txtScriptId.setVisible(true);
				}
			});
		}
		return radioBtnItem;
	}

	/**
	 * This method initializes txtInGameName
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtInGameName() {
		if (txtInGameName == null) {
			txtInGameName = new JTextField();
			txtInGameName.setBounds(new Rectangle(120, 240, 151, 20));
			// Hidden at start because the dialog opens in Prop mode; the radio handlers switch it
			// on for character and item.
			txtInGameName.setVisible(false);
		}
		return txtInGameName;
	}

	/**
	 * This method initializes btnChooseInventoryImage
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnChooseInventoryImage() {
		if (btnChooseInventoryImage == null) {
			btnChooseInventoryImage = new JButton();
			// The small button sits right of txtInventoryImg, which ends at x 226, and shares its
			// visibility in every mode.
			btnChooseInventoryImage.setBounds(new Rectangle(240, 300, 31, 16));
			btnChooseInventoryImage.setText("...");
			btnChooseInventoryImage.setVisible(false);
			btnChooseInventoryImage
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							JFileChooser fc = new JFileChooser();
							fc.setCurrentDirectory(new File("./"));
							fc.setAcceptAllFileFilterUsed(false);
							fc.setFileFilter(new FilterImage());
							// Uses the same chooser setup as the texture button; only the target
							// field differs, and cancelling leaves the inventory path untouched.
							int returnVal = fc.showOpenDialog(self);

							if (returnVal == JFileChooser.APPROVE_OPTION) {
								File file = fc.getSelectedFile();
								txtInventoryImg.setText(file
										.getAbsolutePath());
							}
						}
					});
		}
		return btnChooseInventoryImage;
	}

	/**
	 * This method initializes txtInventoryImg
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtInventoryImg() {
		if (txtInventoryImg == null) {
			txtInventoryImg = new JTextField();
			txtInventoryImg.setBounds(new Rectangle(120, 300, 106, 20));
			txtInventoryImg.setVisible(false);
		}
		return txtInventoryImg;
	}

	/**
	 * This method initializes txtScriptId
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtScriptId() {
		if (txtScriptId == null) {
			txtScriptId = new JTextField();
			txtScriptId.setBounds(new Rectangle(120, 270, 151, 20));
			// The script id is visible in all three modes because every entity kind reads it.
			txtScriptId.setVisible(true);
		}
		return txtScriptId;
	}

	/**
	 * This method initializes checkBoxShadow
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getCheckBoxShadow() {
		if (checkBoxShadow == null) {
			checkBoxShadow = new JCheckBox();
			// No initial state is set, so JCheckBox's default leaves shadow casting off unless the
			// user ticks it.
			checkBoxShadow.setBounds(new Rectangle(15, 330, 145, 21));
			checkBoxShadow.setText("Casts a shadow?");
		}
		return checkBoxShadow;
	}

	/**
	 * This method initializes comboVolumeType
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getComboVolumeType() {
		if (comboVolumeType == null) {
			comboVolumeType = new JComboBox();
			comboVolumeType.setBounds(new Rectangle(165, 210, 151, 22));
			// These labels are the keys the Add Mesh handler compares against, so the text must
			// stay identical in both places. The first item added becomes the selection, making
			// Sphere the default volume.
			comboVolumeType.addItem("Sphere");
			comboVolumeType.addItem("Box");
			comboVolumeType.addItem("Cylinder (not functional)");
		}
		return comboVolumeType;
	}

}
