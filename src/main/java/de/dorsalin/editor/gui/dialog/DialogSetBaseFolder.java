/*
 * Shows the current base folder, lets the user pick another directory and stores it with
 * WorldEditor.setBaseFolder. The text field is pre-filled from WorldEditor.getBaseFolder when that
 * value is not null. The "..." button opens a directory-only chooser and writes the chosen
 * absolute path into the field. OK sends the field text to setBaseFolder and disposes the dialog.
 * Widgets are created once by lazy getters during construction.
 */
package de.dorsalin.editor.gui.dialog;

import de.dorsalin.editor.WorldEditor;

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

public class DialogSetBaseFolder extends JDialog {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Parent for the directory chooser, since this inside the listener is the listener itself.
	 */
	private DialogSetBaseFolder self = null;
	
	private JPanel jContentPane = null;

	private JLabel labelHead = null;

	private JTextField txtFolderToChoose = null;

	private JButton btnChooseFolder = null;

	private JButton btnSetFolder = null;

	public DialogSetBaseFolder(Frame owner) {
		super(owner);
		initialize();
		self = this;
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
        this.setSize(300, 153);
        this.setTitle("Set the room's base folder");
        this.setContentPane(getJContentPane());
			
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			labelHead = new JLabel();
			labelHead.setText("Choose the base folder for the room");
			// This label is wider than in the file dialogs, spanning x 15 to 15 + 256 = 271, the
			// same right edge as the "..." and OK buttons.
			labelHead.setBounds(new Rectangle(15, 15, 256, 19));
			labelHead.setFont(new Font("Dialog", Font.BOLD, 14));
			jContentPane = new JPanel();
			jContentPane.setLayout(null);
			jContentPane.add(labelHead, null);
			jContentPane.add(getTxtFolderToChoose(), null);
			jContentPane.add(getBtnChooseFolder(), null);
			jContentPane.add(getBtnSetFolder(), null);
		}
		return jContentPane;
	}

	/**
	 * This method initializes txtFolderToChoose	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTxtFolderToChoose() {
		if (txtFolderToChoose == null) {
			txtFolderToChoose = new JTextField();
			txtFolderToChoose.setBounds(new Rectangle(15, 45, 211, 16));
			// When getBaseFolder returns null, the field stays empty. Because the value is read
			// once, while the field is built, later changes to the base folder do not show in an
			// already open dialog.
			if ( WorldEditor.getBaseFolder() != null )
				txtFolderToChoose.setText( WorldEditor.getBaseFolder() );
		}
		return txtFolderToChoose;
	}

	/**
	 * This method initializes btnChooseFolder	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnChooseFolder() {
		if (btnChooseFolder == null) {
			btnChooseFolder = new JButton();
			btnChooseFolder.setBounds(new Rectangle(240, 45, 31, 16));
			btnChooseFolder.setText("...");
			btnChooseFolder.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					JFileChooser fc = new JFileChooser();
					// The chooser starts in the working directory, not in the base folder shown in
					// the field.
					fc.setCurrentDirectory(new File( "./" ));
					// Limits selection to directories. The accept-all filter is left on, because
					// no file filter is set.
					fc.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
					int returnVal = fc.showOpenDialog( self );
					if (returnVal == JFileChooser.APPROVE_OPTION) {
						File file = fc.getSelectedFile();
						txtFolderToChoose.setText( file.getAbsolutePath() );				
					}
				}
			});
		}
		return btnChooseFolder;
	}

	/**
	 * This method initializes btnSetFolder	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnSetFolder() {
		if (btnSetFolder == null) {
			btnSetFolder = new JButton();
			// The OK button sits at y 75, higher than in the file dialogs, since the field row is
			// at y 45.
			btnSetFolder.setBounds(new Rectangle(210, 75, 61, 22));
			btnSetFolder.setText("OK");
			btnSetFolder.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Passes the text as it stands, whether it was pre-filled, picked or typed.
					WorldEditor.setBaseFolder( txtFolderToChoose.getText() );
					dispose();
				}
			});
		}
		return btnSetFolder;
	}

}
