/*
 * Collects six image file paths, one per face of a cube (positive and negative x, y and z), and
 * hands them to the editor as a skybox. The constructor builds a fixed-position Swing form through
 * getters that create each widget on first call. Each "..." button opens an image file chooser and
 * writes the chosen absolute path into its row's text field. The "Add Skybox" button reads all six
 * fields, wraps them in a SkyBoxData, passes it to WorldEditor.markSkyBoxForAdding and closes the
 * dialog. The dialog is modal, so the code that shows it waits until it is disposed.
 */
package de.dorsalin.editor.gui.dialog;

import de.dorsalin.editor.WorldEditor;
import de.dorsalin.editor.datamodel.SkyBoxData;
import de.dorsalin.editor.gui.filter.FilterImage;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DialogAddSkybox extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Reference to the dialog itself, used as the parent of the file choosers, because inside the
	 * anonymous listeners `this` names the listener, not the dialog. It is assigned after
	 * initialize(), which is early enough because the listeners only run on a click once the
	 * dialog is shown.
	 */
	private DialogAddSkybox self = null;
	private JPanel jContentPane = null;
	private JLabel jLabel = null;
	private JLabel labelPosX = null;
	private JLabel labelNegX = null;
	private JLabel labelPosY = null;
	private JLabel labelNegY = null;
	private JLabel labelPosZ = null;
	private JLabel labelNegZ = null;
	/**
	 * The six path fields are the only state the add button reads; they start empty and can be
	 * typed into directly as well as filled by a chooser.
	 */
	private JTextField txtPosX = null;
	private JTextField txtNegX = null;
	private JTextField txtPosY = null;
	private JTextField txtNegY = null;
	private JTextField txtPosZ = null;
	private JTextField txtNegZ = null;
	private JButton btnAddSkybox = null;
	private JButton btnTexPosX = null;
	private JButton btnTexNegX = null;
	private JButton btnTexPosY = null;
	private JButton btnTexNegY = null;
	private JButton btnTexPosZ = null;
	private JButton btnTexNegZ = null;

	public DialogAddSkybox(Frame owner) {
		// The second argument makes the dialog modal, so the caller of setVisible(true) blocks
		// until dispose() runs.
		super(owner, true);
		initialize();
		self = this;
		
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setSize(373, 263);
		this.setTitle("Add a skybox to the scene");
		// Building the content pane here creates every label, field and button at once, so all
		// fields are non-null before any listener can fire.
		this.setContentPane(getJContentPane());
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Created only on the first call; later calls return the same panel.
		if (jContentPane == null) {
			labelNegZ = new JLabel();
			labelNegZ.setBounds(new Rectangle(15, 165, 91, 14));
			labelNegZ.setText("Texture neg z:");
			labelPosZ = new JLabel();
			labelPosZ.setBounds(new Rectangle(15, 150, 91, 14));
			labelPosZ.setText("Texture pos z:");
			labelNegY = new JLabel();
			labelNegY.setBounds(new Rectangle(15, 120, 91, 14));
			labelNegY.setText("Texture neg y:");
			labelPosY = new JLabel();
			labelPosY.setBounds(new Rectangle(15, 105, 91, 14));
			labelPosY.setText("Texture pos y:");
			labelNegX = new JLabel();
			labelNegX.setBounds(new Rectangle(15, 75, 91, 14));
			labelNegX.setText("Texture neg x:");
			labelPosX = new JLabel();
			labelPosX.setBounds(new Rectangle(15, 60, 91, 14));
			labelPosX.setText("Texture pos x:");
			jLabel = new JLabel();
			jLabel.setText("Add a skybox to the scene");
			jLabel.setFont(new Font("Tahoma", Font.PLAIN, 18));
			jLabel.setBounds(new Rectangle(63, 8, 241, 35));
			jContentPane = new JPanel();
			// With no layout manager every component is placed by its setBounds rectangle; rows
			// are 15 px apart within an axis and 30 px apart between axes, e.g. pos x at y=60, neg
			// x at 75, then pos y at 105.
			jContentPane.setLayout(null);
			jContentPane.add(jLabel, null);
			jContentPane.add(labelPosX, null);
			jContentPane.add(labelNegX, null);
			jContentPane.add(labelPosY, null);
			jContentPane.add(labelNegY, null);
			jContentPane.add(labelPosZ, null);
			jContentPane.add(labelNegZ, null);
			jContentPane.add(getTxtPosX(), null);
			jContentPane.add(getTxtNegX(), null);
			jContentPane.add(getTxtPosY(), null);
			jContentPane.add(getTxtNegY(), null);
			jContentPane.add(getTxtPosZ(), null);
			jContentPane.add(getTxtNegZ(), null);
			jContentPane.add(getBtnAddSkybox(), null);
			jContentPane.add(getBtnTexPosX(), null);
			jContentPane.add(getBtnTexNegX(), null);
			jContentPane.add(getBtnTexPosY(), null);
			jContentPane.add(getBtnTexNegY(), null);
			jContentPane.add(getBtnTexPosZ(), null);
			jContentPane.add(getBtnTexNegZ(), null);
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
			// Same y as labelPosX and btnTexPosX so label, field and button form one row; the
			// field spans x=105 to 256, just left of the buttons at x=270.
			txtPosX.setBounds(new Rectangle(105, 60, 151, 16));
		}
		return txtPosX;
	}

	/**
	 * This method initializes txtNegX	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTxtNegX() {
		if (txtNegX == null) {
			txtNegX = new JTextField();
			txtNegX.setBounds(new Rectangle(105, 75, 151, 16));
		}
		return txtNegX;
	}

	/**
	 * This method initializes txtPosY	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTxtPosY() {
		if (txtPosY == null) {
			txtPosY = new JTextField();
			txtPosY.setBounds(new Rectangle(105, 105, 151, 16));
		}
		return txtPosY;
	}

	/**
	 * This method initializes txtNegY	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTxtNegY() {
		if (txtNegY == null) {
			txtNegY = new JTextField();
			txtNegY.setBounds(new Rectangle(105, 120, 151, 16));
		}
		return txtNegY;
	}

	/**
	 * This method initializes txtPosZ	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTxtPosZ() {
		if (txtPosZ == null) {
			txtPosZ = new JTextField();
			txtPosZ.setBounds(new Rectangle(105, 150, 151, 16));
		}
		return txtPosZ;
	}

	/**
	 * This method initializes txtNegZ	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTxtNegZ() {
		if (txtNegZ == null) {
			txtNegZ = new JTextField();
			txtNegZ.setBounds(new Rectangle(105, 165, 151, 16));
		}
		return txtNegZ;
	}

	/**
	 * This method initializes btnAddSkybox	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnAddSkybox() {
		if (btnAddSkybox == null) {
			btnAddSkybox = new JButton();
			// Placed below the last row, which is neg z at y=165 with height 16.
			btnAddSkybox.setBounds(new Rectangle(195, 195, 106, 23));
			btnAddSkybox.setText("Add Skybox");
			btnAddSkybox.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// No check is made here; a field left empty reaches SkyBoxData as an empty
					// string.
					String posX = txtPosX.getText();
					String posY = txtPosY.getText();
					String posZ = txtPosZ.getText();
					String negX = txtNegX.getText();
					String negY = txtNegY.getText();
					String negZ = txtNegZ.getText();
					// The fields are read as the three positive faces and then the three negative
					// ones, but the constructor takes them paired per axis: pos x, neg x, pos y,
					// neg y, pos z, neg z. Keep this argument order if either side changes.
					SkyBoxData sky = new SkyBoxData(posX, negX, posY, negY, posZ, negZ);
					// The skybox is handed over only through this static call; the dialog keeps no
					// reference to it afterwards.
					WorldEditor.markSkyBoxForAdding(sky);
					// Closing the modal dialog returns control to whoever showed it; closing the
					// window any other way adds nothing.
					dispose();
				}
			});
		}
		return btnAddSkybox;
	}

	/**
	 * This method initializes btnTexPosX	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnTexPosX() {
		if (btnTexPosX == null) {
			btnTexPosX = new JButton();
			btnTexPosX.setBounds(new Rectangle(270, 60, 31, 16));
			btnTexPosX.setText("...");
			btnTexPosX.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// A new chooser is made per click, so it always opens in the working directory
					// rather than in the last folder used.
					JFileChooser fc = new JFileChooser();
					fc.setCurrentDirectory( new File("./") );
					// Removing the accept-all option leaves FilterImage as the only filter the
					// user can pick.
					fc.setAcceptAllFileFilterUsed( false );
					fc.setFileFilter( new FilterImage() );
					// Passing the dialog as parent centres the chooser over it; the call blocks
					// until the user approves or cancels.
					int returnVal = fc.showOpenDialog( self );
					// Cancel or an error leaves the field unchanged.
					if (returnVal == JFileChooser.APPROVE_OPTION) {
						File file = fc.getSelectedFile();
						// The absolute path is stored, so the value does not depend on the
						// directory the chooser started in.
						txtPosX.setText( file.getAbsolutePath() );
					}
				}
			});
		}
		return btnTexPosX;
	}

	/**
	 * This method initializes btnTexNegX	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnTexNegX() {
		if (btnTexNegX == null) {
			btnTexNegX = new JButton();
			btnTexNegX.setBounds(new Rectangle(270, 75, 31, 16));
			btnTexNegX.setText("...");
			// Same chooser steps as the pos x button; only the target field differs.
			btnTexNegX.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					JFileChooser fc = new JFileChooser();
					fc.setCurrentDirectory( new File("./") );
					fc.setAcceptAllFileFilterUsed( false );
					fc.setFileFilter( new FilterImage() );
					int returnVal = fc.showOpenDialog( self );
					if (returnVal == JFileChooser.APPROVE_OPTION) {
						File file = fc.getSelectedFile();
						txtNegX.setText( file.getAbsolutePath() );
					}
				}
			});
		}
		return btnTexNegX;
	}

	/**
	 * This method initializes btnTexPosY	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnTexPosY() {
		if (btnTexPosY == null) {
			btnTexPosY = new JButton();
			btnTexPosY.setBounds(new Rectangle(270, 105, 31, 16));
			btnTexPosY.setText("...");
			// Same chooser steps as the pos x button, writing to txtPosY.
			btnTexPosY.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					JFileChooser fc = new JFileChooser();
					fc.setCurrentDirectory( new File("./") );
					fc.setAcceptAllFileFilterUsed( false );
					fc.setFileFilter( new FilterImage() );
					int returnVal = fc.showOpenDialog( self );
					if (returnVal == JFileChooser.APPROVE_OPTION) {
						File file = fc.getSelectedFile();
						txtPosY.setText( file.getAbsolutePath() );
					}
				}
			});
		}
		return btnTexPosY;
	}

	/**
	 * This method initializes btnTexNegY	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnTexNegY() {
		if (btnTexNegY == null) {
			btnTexNegY = new JButton();
			btnTexNegY.setBounds(new Rectangle(270, 120, 31, 16));
			btnTexNegY.setText("...");
			// Same chooser steps as the pos x button, writing to txtNegY.
			btnTexNegY.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					JFileChooser fc = new JFileChooser();
					fc.setCurrentDirectory( new File("./") );
					fc.setAcceptAllFileFilterUsed( false );
					fc.setFileFilter( new FilterImage() );
					int returnVal = fc.showOpenDialog( self );
					if (returnVal == JFileChooser.APPROVE_OPTION) {
						File file = fc.getSelectedFile();
						txtNegY.setText( file.getAbsolutePath() );
					}
				}
			});
		}
		return btnTexNegY;
	}

	/**
	 * This method initializes btnTexPosZ	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnTexPosZ() {
		if (btnTexPosZ == null) {
			btnTexPosZ = new JButton();
			btnTexPosZ.setBounds(new Rectangle(270, 150, 31, 16));
			btnTexPosZ.setText("...");
			// Same chooser steps as the pos x button, writing to txtPosZ.
			btnTexPosZ.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					JFileChooser fc = new JFileChooser();
					fc.setCurrentDirectory( new File("./") );
					fc.setAcceptAllFileFilterUsed( false );
					fc.setFileFilter( new FilterImage() );
					int returnVal = fc.showOpenDialog( self );
					if (returnVal == JFileChooser.APPROVE_OPTION) {
						File file = fc.getSelectedFile();
						txtPosZ.setText( file.getAbsolutePath() );
					}
				}
			});
		}
		return btnTexPosZ;
	}

	/**
	 * This method initializes btnTexNegZ	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnTexNegZ() {
		if (btnTexNegZ == null) {
			btnTexNegZ = new JButton();
			btnTexNegZ.setBounds(new Rectangle(270, 165, 31, 16));
			btnTexNegZ.setText("...");
			// Same chooser steps as the pos x button, writing to txtNegZ.
			btnTexNegZ.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					JFileChooser fc = new JFileChooser();
					fc.setCurrentDirectory( new File("./") );
					fc.setAcceptAllFileFilterUsed( false );
					fc.setFileFilter( new FilterImage() );
					int returnVal = fc.showOpenDialog( self );
					if (returnVal == JFileChooser.APPROVE_OPTION) {
						File file = fc.getSelectedFile();
						txtNegZ.setText( file.getAbsolutePath() );
					}
				}
			});
		}
		return btnTexNegZ;
	}

}
