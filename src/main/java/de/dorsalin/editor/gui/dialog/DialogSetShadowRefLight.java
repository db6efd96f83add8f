/*
 * Lets the user choose which positional light of the current room acts as the shadow reference
 * light. When the combo box is built, it scans WorldEditor.room.getLights() and lists the light
 * number of each PositionalLight, in the room's order, as a string. Confirm parses the selected
 * number, fetches that light from the room and sets it as the shadow reference. The dialog is
 * modal, so the owner frame is blocked until it is closed. Other light types never appear in the
 * list.
 */
package de.dorsalin.editor.gui.dialog;

import de.dorsalin.editor.WorldEditor;
import de.dorsalin.engine.effect.light.LightIface;
import de.dorsalin.engine.effect.light.ogllight.PositionalLight;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DialogSetShadowRefLight extends JDialog
{
	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JButton btnConfirm = null;
	private JLabel labelHeadline = null;
	private JLabel labelNr = null;
	private JComboBox comboNr = null;

	public DialogSetShadowRefLight(Frame owner)
	{
		// The third argument makes the dialog modal.
		super(owner, "Set shadow reference light", true);
		initialize();
	}

	private void initialize()
	{
		this.setSize(277, 181);
		this.setContentPane(getJContentPane());
	}

	private JPanel getJContentPane()
	{
		if(jContentPane == null)
		{
			labelNr = new JLabel();
			labelNr.setBounds(new Rectangle(15, 60, 106, 16));
			labelNr.setText("Possible lights:");
			labelHeadline = new JLabel();
			labelHeadline.setBounds(new Rectangle(15, 15, 226, 31));
			labelHeadline.setFont(new java.awt.Font("Tahoma", Font.BOLD, 14));
			labelHeadline.setText("Set the shadow reference light");
			jContentPane = new JPanel();
			jContentPane.setLayout(null);
			jContentPane.add(getBtnConfirm(), null);
			jContentPane.add(labelHeadline, null);
			jContentPane.add(labelNr, null);
			jContentPane.add(getComboNr(), null);
		}
		return jContentPane;
	}
	private JButton getBtnConfirm()
	{
		if(btnConfirm == null)
		{
			btnConfirm = new JButton();
			btnConfirm.setBounds(new Rectangle(135, 105, 90, 32));
			btnConfirm.setText("Confirm");
			btnConfirm.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// Combo items are strings of light numbers, so the selection is parsed back to
					// an int; with no positional lights there is none to set.
					if (comboNr.getSelectedItem() == null)
					{
						DialogSetShadowRefLight.this.dispose();
						return;
					}
					int nr = new Integer((String)comboNr.getSelectedItem());
					
					// The number is passed to getLight as a light number. The cast relies on the
					// combo box having listed only numbers taken from PositionalLight instances.
					PositionalLight light = (PositionalLight)WorldEditor.room.getLight(nr);
					
					WorldEditor.room.setShadowReferenceLight(light);
					
					DialogSetShadowRefLight.this.dispose();
				}
			});
		}
		return btnConfirm;
	}
	private JComboBox getComboNr()
	{
		if(comboNr == null)
		{
			comboNr = new JComboBox(new DefaultComboBoxModel());
			comboNr.setBounds(new Rectangle(120, 60, 55, 25));
			
			// Numbers are gathered first and added to the combo afterwards. For example, a room
			// whose lights are a positional light 0, a non-positional light and a positional light
			// 2 shows the items "0" and "2".
			ArrayList<Integer> posNumbers = new ArrayList<Integer>();
			for(LightIface light : WorldEditor.room.getLights())
			{
				if(light instanceof PositionalLight)
				{
					PositionalLight positionalLight = (PositionalLight)light;
					posNumbers.add(positionalLight.getLightNr());
				}
			}
			
			for(Integer nr : posNumbers)
			{
				// Items are added as strings, which is why the confirm handler casts the selection
				// to String and parses it.
				comboNr.addItem(nr + "");
			}
		}
		return comboNr;
	}
}
