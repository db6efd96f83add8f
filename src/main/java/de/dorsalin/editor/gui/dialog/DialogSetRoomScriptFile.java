/*
 * Lets the user pick a script file and stores its path on the editor's current room, reached
 * through the static WorldEditor.room. Each getter builds its widget once and returns the cached
 * one after that. The text field starts with the room's existing script file. The "..." button
 * opens a chooser limited to script files and copies the chosen absolute path into the field. OK
 * writes the field's text back to the room and closes the dialog.
 */
package de.dorsalin.editor.gui.dialog;

import de.dorsalin.editor.WorldEditor;
import de.dorsalin.editor.gui.filter.FilterScriptFile;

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

public class DialogSetRoomScriptFile extends JDialog
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Holds the dialog itself, because inside the anonymous listener `this` is the listener. The
	 * chooser uses it as its parent. It is assigned after initialize(), but the listener only
	 * reads it on a click, by which time it is set.
	 */
	private DialogSetRoomScriptFile self = null;
	private JPanel jContentPane = null;
	private JLabel labelHead = null;
	private JTextField txtFileToLoad = null;
	private JButton btnChooseFile = null;
	private JButton btnLoadFile = null;

	public DialogSetRoomScriptFile(Frame owner)
	{
		super(owner);
		
		initialize();
		self = this;
	}
	private void initialize()
	{
		this.setSize(300, 153);
		this.setTitle("Assign a script file to the room");
		this.setContentPane(getJContentPane());
	}

	private JPanel getJContentPane()
	{
		if(jContentPane == null)
		{
			labelHead = new JLabel();
			labelHead.setText("Choose a script file for assignment");
			labelHead.setBounds(new Rectangle(15, 15, 256, 19));
			labelHead.setFont(new java.awt.Font("Dialog", Font.BOLD, 14));
			jContentPane = new JPanel();
			// With a null layout, every widget is placed by the fixed pixel rectangle given to
			// setBounds.
			jContentPane.setLayout(null);
			jContentPane.add(labelHead, null);
			jContentPane.add(getTxtFileToLoad(), null);
			jContentPane.add(getBtnChooseFile(), null);
			jContentPane.add(getBtnLoadFile(), null);
		}
		return jContentPane;
	}
	private JTextField getTxtFileToLoad()
	{
		if(txtFileToLoad == null)
		{
			txtFileToLoad = new JTextField();
			txtFileToLoad.setBounds(new Rectangle(15, 45, 211, 16));
			
			// When the room has no script file, the field stays empty.
			if(WorldEditor.room.getScriptFile() != null)
			{
				txtFileToLoad.setText(WorldEditor.room.getScriptFile());
			}
		}
		return txtFileToLoad;
	}
	private JButton getBtnChooseFile()
	{
		if(btnChooseFile == null)
		{
			btnChooseFile = new JButton();
			btnChooseFile.setBounds(new Rectangle(240, 45, 31, 16));
			btnChooseFile.setText("...");
			btnChooseFile.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					JFileChooser fc = new JFileChooser();
					fc.setCurrentDirectory(new File("./"));
					// Turning off the accept-all filter leaves FilterScriptFile as the only
					// choice, so only directories and .bsh files are listed.
					fc.setAcceptAllFileFilterUsed(false);
					fc.setFileFilter(new FilterScriptFile());
					
					int returnVal = fc.showOpenDialog(self);
					// Cancelling or closing the chooser leaves the field unchanged.
					if(returnVal == JFileChooser.APPROVE_OPTION)
					{
					    File file = fc.getSelectedFile();
					    txtFileToLoad.setText(file.getAbsolutePath());
					}
				}  
			});
		}
		return btnChooseFile;
	}
	private JButton getBtnLoadFile()
	{
		if(btnLoadFile == null)
		{
			btnLoadFile = new JButton();
			btnLoadFile.setBounds(new Rectangle(210, 75, 61, 22));
			btnLoadFile.setText("OK");
			btnLoadFile.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// The text is stored exactly as it stands, including hand edits or an empty
					// string; whether the file exists is not checked.
					WorldEditor.room.setScriptFile(txtFileToLoad.getText());
					
					DialogSetRoomScriptFile.this.dispose();
				}
			});
		}
		return btnLoadFile;
	}
}
