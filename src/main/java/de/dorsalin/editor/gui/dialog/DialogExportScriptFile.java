/*
 * Collects a target path for an export and hands it to a ScriptFileExporter built around
 * WorldEditor.room. The "..." button opens a save chooser limited to FilterScriptFile and copies
 * the chosen absolute path into the text field. OK reads that field, runs exportToFile with it and
 * disposes the dialog. The constructor builds every widget through lazy getters called from
 * initialize, so all of them exist before the dialog is shown.
 */
package de.dorsalin.editor.gui.dialog;

import de.dorsalin.editor.WorldEditor;
import de.dorsalin.editor.gui.filter.FilterScriptFile;
import de.dorsalin.editor.io.ScriptFileExporter;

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

public class DialogExportScriptFile extends JDialog {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Holds the dialog as the chooser's parent, because inside the anonymous listeners this means
	 * the listener. It is assigned after initialize, which works because it is read only when a
	 * button is clicked.
	 */
	private DialogExportScriptFile self = null;
	
	private JPanel jContentPane = null;

	private JLabel labelHead = null;

	private JTextField txtFileToSave = null;

	private JButton btnChooseFile = null;

	private JButton btnSaveFile = null;

	public DialogExportScriptFile(Frame owner) {
		super(owner);
		initialize();
		self = this;
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
        this.setSize(300, 153);
        this.setTitle("Export script method bodies");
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
			// With no layout manager the setBounds rectangles are final; a JPanel's default
			// FlowLayout would override them. In the 300 by 153 dialog the right edges line up:
			// the field ends at 15 + 211 = 226, the "..." button at 240 + 31 = 271, and OK at 210
			// + 61 = 271.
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
					// Drops the "All Files" choice, so FilterScriptFile is the only filter
					// offered.
					fc.setAcceptAllFileFilterUsed( false );
					fc.setFileFilter( new FilterScriptFile() );
					int returnVal = fc.showSaveDialog( self );
					// On cancel or error the field keeps whatever it held before.
					if (returnVal == JFileChooser.APPROVE_OPTION) {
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
					( new ScriptFileExporter( WorldEditor.room ) ).exportToFile( txtFileToSave.getText() );
					// Reached only if the export returns normally; an exception from it leaves the
					// dialog open.
					dispose();
				}
			});
		}
		return btnSaveFile;
	}

}
