/*
 * Chooses a file and writes WorldEditor.room to it through a fresh RoomIO, whose exportRoom
 * receives the path. The "..." button shows a save chooser with FilterRoomFile as its only filter
 * and copies the absolute path of the pick into the text field. OK reads the field, runs the
 * export and disposes the dialog. Every widget is made on first request by its getter, and
 * getJContentPane calls each getter once during construction.
 */
package de.dorsalin.editor.gui.dialog;

import de.dorsalin.editor.WorldEditor;
import de.dorsalin.editor.gui.filter.FilterRoomFile;
import de.dorsalin.editor.io.RoomIO;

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

public class DialogSaveRoom extends JDialog {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Chooser owner; inside the anonymous listener, this points at the listener rather than the
	 * dialog.
	 */
	private DialogSaveRoom self = null;
	
	private JPanel jContentPane = null;

	private JLabel labelHead = null;

	private JTextField txtFileToSave = null;

	private JButton btnChooseFile = null;

	private JButton btnSaveFile = null;

	public DialogSaveRoom(Frame owner) {
		super(owner);
		initialize();
		self = this;
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
        this.setSize(300, 153);
        this.setTitle("Save the room");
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
			labelHead.setText("Choose a file to save...");
			labelHead.setBounds(new Rectangle(60, 15, 166, 19));
			labelHead.setFont(new Font("Dialog", Font.BOLD, 14));
			jContentPane = new JPanel();
			// Positions come from setBounds because the layout is null. The right edges meet at
			// 271: the "..." button at 240 + 31 and OK at 210 + 61.
			jContentPane.setLayout(null);
			jContentPane.add(labelHead, null);
			jContentPane.add(getTxtFileToSave(), null);
			jContentPane.add(getBtnChooseFile(), null);
			jContentPane.add(getBtnSaveFile(), null);
		}
		return jContentPane;
	}

	/**
	 * This method initializes txtFileToSave	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTxtFileToSave() {
		if (txtFileToSave == null) {
			txtFileToSave = new JTextField();
			txtFileToSave.setBounds(new Rectangle(15, 60, 211, 16));
		}
		return txtFileToSave;
	}

	/**
	 * This method initializes btnChooseFile	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnChooseFile() {
		if (btnChooseFile == null) {
			btnChooseFile = new JButton();
			btnChooseFile.setBounds(new Rectangle(240, 60, 31, 16));
			btnChooseFile.setText("...");
			btnChooseFile.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					JFileChooser fc = new JFileChooser();
					fc.setCurrentDirectory(new File( "./" ));
					fc.setAcceptAllFileFilterUsed( false );
					// Combined with disabling the accept-all filter, this makes room files the
					// only listed type.
					fc.setFileFilter( new FilterRoomFile() );
					int returnVal = fc.showSaveDialog( self );
					if (returnVal == JFileChooser.APPROVE_OPTION) {
						// getSelectedFile reflects the name the user accepted, and getAbsolutePath
						// fixes it against the working directory.
						File file = fc.getSelectedFile();
						txtFileToSave.setText( file.getAbsolutePath() );				
					}
				}
			});
		}
		return btnChooseFile;
	}

	/**
	 * This method initializes btnSaveFile	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnSaveFile() {
		if (btnSaveFile == null) {
			btnSaveFile = new JButton();
			btnSaveFile.setBounds(new Rectangle(210, 90, 61, 22));
			btnSaveFile.setText("OK");
			btnSaveFile.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					( new RoomIO( WorldEditor.room , true ) ).exportRoom( txtFileToSave.getText() );
					dispose();
				}
			});
		}
		return btnSaveFile;
	}

}
