/*
 * Edits the script id of the editor's current room, held in the static WorldEditor.room. The text
 * field is filled in once from the room's current id, if it has one. Confirm writes the field's
 * text back to the room and disposes the dialog. Widgets are created lazily by their getters and
 * placed at fixed pixel bounds in a null layout.
 */
package de.dorsalin.editor.gui.dialog;

import de.dorsalin.editor.WorldEditor;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DialogSetRoomScriptId extends JDialog
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Assigned but never read in this class; the confirm listener reaches the dialog through
	 * DialogSetRoomScriptId.this.
	 */
	private DialogSetRoomScriptId self = null;
	private JPanel jContentPane = null;
	private JLabel labelHead = null;
	private JTextField txtScriptId = null;
	private JButton btnConfirm = null;

	public DialogSetRoomScriptId(Frame owner)
	{
		super(owner);
		
		initialize();
		self = this;
	}
	private void initialize()
	{
		this.setSize(268, 153);
		this.setTitle("Set the room's script id");
		this.setContentPane(getJContentPane());
	}

	private JPanel getJContentPane()
	{
		if(jContentPane == null)
		{
			labelHead = new JLabel();
			labelHead.setText("Specify the room's script id");
			labelHead.setBounds(new Rectangle(15, 15, 211, 19));
			labelHead.setFont(new java.awt.Font("Dialog", Font.BOLD, 14));
			jContentPane = new JPanel();
			jContentPane.setLayout(null);
			jContentPane.add(labelHead, null);
			jContentPane.add(getTxtScriptId(), null);
			jContentPane.add(getBtnConfirm(), null);
		}
		return jContentPane;
	}
	private JTextField getTxtScriptId()
	{
		if(txtScriptId == null)
		{
			txtScriptId = new JTextField();
			txtScriptId.setBounds(new Rectangle(15, 45, 211, 16));
			
			// A null id leaves the field empty rather than showing "null".
			if(WorldEditor.room.getScriptId() != null)
			{
				txtScriptId.setText(WorldEditor.room.getScriptId());
			}
		}
		return txtScriptId;
	}
	private JButton getBtnConfirm()
	{
		if(btnConfirm == null)
		{
			btnConfirm = new JButton();
			btnConfirm.setBounds(new Rectangle(135, 75, 91, 22));
			btnConfirm.setText("Confirm");
			btnConfirm.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// Any text is accepted, including an empty string.
					WorldEditor.room.setScriptId(txtScriptId.getText());
					DialogSetRoomScriptId.this.dispose();
				}
			});
		}
		return btnConfirm;
	}
}
