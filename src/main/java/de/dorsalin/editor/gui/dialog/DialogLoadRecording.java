/*
 * Lets the user pick a recording file and loads it by building a CamPlayer from the path, stored
 * in the static WorldEditor.camFlightPlayer. The "..." button shows an open chooser filtered by
 * FilterRecordingFile and writes the absolute path into the text field. OK reads that field,
 * replaces any earlier player in the shared field and closes the dialog. Widgets are created on
 * first request by lazy getters, which getJContentPane calls once during construction.
 */
package de.dorsalin.editor.gui.dialog;

import de.dorsalin.editor.WorldEditor;
import de.dorsalin.editor.gui.filter.FilterRecordingFile;
import de.dorsalin.engine.camera.recorder.CamPlayer;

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

public class DialogLoadRecording extends JDialog {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Parent for the file chooser; it is set after initialize but used only inside click handlers,
	 * by which time it is assigned.
	 */
	private DialogLoadRecording self = null;
	
	private JPanel jContentPane = null;

	private JLabel labelHead = null;

	private JTextField txtFileToLoad = null;

	private JButton btnChooseFile = null;

	private JButton btnLoadFile = null;

	public DialogLoadRecording(Frame owner) {
		super(owner);
		initialize();
		self = this;
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
        this.setSize(300, 153);
        this.setTitle("Load a recorded camera flight");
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
			// Absolute positioning: the label sits at y 15, the field and the "..." button share
			// the row at y 60 with height 16, and OK sits below at y 90.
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
		// The null check makes repeated calls return the same button, carrying a single listener,
		// instead of a new one each time.
		if (btnChooseFile == null) {
			btnChooseFile = new JButton();
			btnChooseFile.setBounds(new Rectangle(240, 60, 31, 16));
			btnChooseFile.setText("...");
			btnChooseFile.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					JFileChooser fc = new JFileChooser();
					fc.setCurrentDirectory(new File( "./" ));
					fc.setAcceptAllFileFilterUsed( false );
					fc.setFileFilter( new FilterRecordingFile() );
					// Blocks until the chooser closes and returns APPROVE_OPTION only when a file
					// was accepted.
					int returnVal = fc.showOpenDialog( self );
					if (returnVal == JFileChooser.APPROVE_OPTION) {
						File file = fc.getSelectedFile();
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
					// The field is assigned only after the CamPlayer constructor returns. If the
					// constructor throws, the previous player stays in place and the dialog stays
					// open.
					WorldEditor.camFlightPlayer = new CamPlayer( txtFileToLoad.getText() );
					dispose();
				}
			});
		}
		return btnLoadFile;
	}

}
