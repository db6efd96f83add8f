/*
 * Asks for a room file and passes its path to WorldEditor.markLoadScene. The "..." button opens a
 * chooser restricted to FilterRoomFile and fills the text field with the selected file's absolute
 * path. OK hands over whatever the field holds at that moment and then disposes the dialog. Each
 * widget comes from a lazy getter, and getJContentPane assembles them once while the constructor
 * runs initialize.
 */
package de.dorsalin.editor.gui.dialog;

import de.dorsalin.editor.WorldEditor;
import de.dorsalin.editor.gui.filter.FilterRoomFile;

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

public class DialogLoadRoom extends JDialog {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Needed as the chooser's owner, since this inside an anonymous listener refers to the
	 * listener.
	 */
	private DialogLoadRoom self = null;
	
	private JPanel jContentPane = null;

	private JLabel labelHead = null;

	private JTextField txtFileToLoad = null;

	private JButton btnChooseFile = null;

	private JButton btnLoadFile = null;

	public DialogLoadRoom(Frame owner) {
		super(owner);
		initialize();
		self = this;
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
        this.setSize(300, 153);
        this.setTitle("Load a room");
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
			labelHead.setText("Choose a file to load");
			labelHead.setBounds(new Rectangle(60, 15, 166, 19));
			labelHead.setFont(new Font("Dialog", Font.BOLD, 14));
			jContentPane = new JPanel();
			// Layout is null, so each component shows exactly at its setBounds rectangle. For
			// example, the "..." button at x 240 and width 31 ends at 271, the same right edge as
			// OK (210 + 61).
			jContentPane.setLayout(null);
			jContentPane.add(labelHead, null);
			jContentPane.add(getTxtFileToLoad(), null);
			jContentPane.add(getBtnChooseFile(), null);
			jContentPane.add(getBtnLoadFile(), null);
		}
		return jContentPane;
	}

	/**
	 * This method initializes txtFileToLoad	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTxtFileToLoad() {
		if (txtFileToLoad == null) {
			txtFileToLoad = new JTextField();
			txtFileToLoad.setBounds(new Rectangle(15, 60, 211, 16));
		}
		return txtFileToLoad;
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
					// Removes the "All Files" entry, leaving FilterRoomFile as the only filter.
					fc.setAcceptAllFileFilterUsed( false );
					fc.setFileFilter( new FilterRoomFile() );
					int returnVal = fc.showOpenDialog( self );
					if (returnVal == JFileChooser.APPROVE_OPTION) {
						File file = fc.getSelectedFile();
						// A file picked from the starting directory "./" is stored as a full path
						// resolved against the working directory, so the text no longer depends on
						// that relative start.
						txtFileToLoad.setText( file.getAbsolutePath() );				
					}
				}
			});
		}
		return btnChooseFile;
	}

	/**
	 * This method initializes btnLoadFile	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnLoadFile() {
		if (btnLoadFile == null) {
			btnLoadFile = new JButton();
			btnLoadFile.setBounds(new Rectangle(210, 90, 61, 22));
			btnLoadFile.setText("OK");
			btnLoadFile.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Runs whether the text came from the chooser or was typed. The dialog closes
					// only once markLoadScene has returned.
					WorldEditor.markLoadScene( txtFileToLoad.getText() );
					dispose();
				}
			});
		}
		return btnLoadFile;
	}

}
