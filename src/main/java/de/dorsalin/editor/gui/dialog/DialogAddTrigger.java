/*
 * Builds a trigger area from a form and adds it to the room held by the editor. Two grouped radio
 * buttons choose a circular or rectangular shape, and their listeners swap which size fields are
 * visible. On "Add Trigger" the listener parses the position and size text as floats and creates a
 * CircleTriggerArea or RectTriggerArea with the script id. It then applies the "initially
 * disabled" box, adds the trigger to WorldEditor.room, passes the id to
 * EditorMenu.addTriggerToListMenu and closes the modal dialog. Only x and z are entered; no height
 * is read.
 */
package de.dorsalin.editor.gui.dialog;

import de.dorsalin.adventure.script.trigger.CircleTriggerArea;
import de.dorsalin.adventure.script.trigger.RectTriggerArea;
import de.dorsalin.editor.WorldEditor;
import de.dorsalin.editor.gui.EditorMenu;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class DialogAddTrigger extends JDialog {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JTextField txtX = null;
	private JTextField txtZ = null;
	private JLabel labelPosX = null;
	private JLabel labelPosZ = null;
	private JButton btnAddTrigger = null;
	private JLabel labelHeadline = null;
	private JLabel labelPos = null;
	private JLabel labelScriptId = null;
	private JTextField txtScriptId = null;
	private JLabel labelWidth = null;
	private JTextField txtWidth = null;
	private JLabel labelLength = null;
	private JTextField txtLength = null;
	private JLabel labelRadius = null;
	private JTextField txtRadius = null;
	private JRadioButton radioCircular = null;
	private JRadioButton radioRectangular = null;
	private JCheckBox checkBoxDisabled = null;

	public DialogAddTrigger( Frame parent ) {
		// Modal: the caller of setVisible(true) waits until dispose().
		super( parent, "Add a trigger", true );
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setSize(330, 267);
		this.setTitle("Add a trigger");
		this.setContentPane(getJContentPane());
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			labelRadius = new JLabel();
			labelRadius.setBounds(new Rectangle(195, 120, 46, 14));
			labelRadius.setText("radius:");
			labelLength = new JLabel();
			labelLength.setBounds(new Rectangle(120, 150, 46, 14));
			labelLength.setText("length:");
			// Width and length start hidden because the circular shape is preselected in
			// getRadioCircular.
			labelLength.setVisible(false);
			labelWidth = new JLabel();
			labelWidth.setBounds(new Rectangle(15, 150, 46, 14));
			labelWidth.setText("width:");
			labelWidth.setVisible(false);
			labelScriptId = new JLabel();
			labelScriptId.setBounds(new Rectangle(15, 60, 53, 16));
			labelScriptId.setText("Script id:");
			labelPos = new JLabel();
			labelPos.setBounds(new Rectangle(14, 101, 92, 16));
			labelPos.setText("Trigger position:");
			labelHeadline = new JLabel();
			labelHeadline.setBounds(new Rectangle(15, 15, 241, 31));
			labelHeadline.setFont(new Font("Tahoma", Font.BOLD, 14));
			labelHeadline.setText("Add a trigger to the scene");
			labelPosZ = new JLabel();
			labelPosZ.setBounds(new Rectangle(105, 120, 16, 14));
			labelPosZ.setText("z:");
			labelPosX = new JLabel();
			labelPosX.setBounds(new Rectangle(15, 120, 16, 14));
			labelPosX.setText("x:");
			jContentPane = new JPanel();
			jContentPane.setLayout(null);
			jContentPane.add(getTxtX(), null);
			jContentPane.add(getTxtZ(), null);
			jContentPane.add(labelPosX, null);
			jContentPane.add(labelPosZ, null);
			jContentPane.add(getBtnAddTrigger(), null);
			jContentPane.add(labelHeadline, null);
			jContentPane.add(labelPos, null);
			jContentPane.add(labelScriptId, null);
			jContentPane.add(getTxtScriptId(), null);
			jContentPane.add(labelWidth, null);
			jContentPane.add(getTxtWidth(), null);
			jContentPane.add(labelLength, null);
			jContentPane.add(getTxtLength(), null);
			jContentPane.add(labelRadius, null);
			jContentPane.add(getTxtRadius(), null);
			jContentPane.add(getRadioCircular(), null);
			jContentPane.add(getRadioRectangular(), null);
			jContentPane.add(getCheckBoxDisabled(), null);
			
			// The group makes the two shape buttons exclusive; radioCircular is already selected
			// when it is added, so the group starts with circular chosen.
			ButtonGroup btnGroup = new ButtonGroup();
			btnGroup.add( radioCircular );
			btnGroup.add( radioRectangular );
		}
		return jContentPane;
	}

	/**
	 * This method initializes txtX	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTxtX() {
		if (txtX == null) {
			txtX = new JTextField();
			txtX.setBounds(new Rectangle(30, 120, 61, 19));
			// A numeric default lets the float parse succeed if the user leaves the field
			// untouched; the script id field has no default and may stay empty.
			txtX.setText("0.0");
		}
		return txtX;
	}

	/**
	 * This method initializes txtZ	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTxtZ() {
		if (txtZ == null) {
			txtZ = new JTextField();
			txtZ.setBounds(new Rectangle(120, 120, 61, 19));
			txtZ.setText("0.0");
		}
		return txtZ;
	}

	/**
	 * This method initializes btnAddTrigger	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnAddTrigger() {
		if (btnAddTrigger == null) {
			btnAddTrigger = new JButton();
			btnAddTrigger.setBounds(new Rectangle(210, 180, 91, 32));
			btnAddTrigger.setText("Add Trigger");
			btnAddTrigger.setText("Add Trigger");
			btnAddTrigger.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					
					// The group keeps at most one shape selected, so at most one of the two
					// branches runs.
					if( radioCircular.isSelected() ) {
						String id = txtScriptId.getText();
						// new Float(String) throws NumberFormatException on text such as "" or
						// "1,5"; the exception leaves the listener before dispose(), so no trigger
						// is added and the dialog stays open.
						float x = new Float( txtX.getText() );
						float z = new Float( txtZ.getText() );
						float radius = new Float( txtRadius.getText() );
						CircleTriggerArea trigger= new CircleTriggerArea( id, x, z, radius );
						// Only the disabled case is set here; otherwise the trigger keeps whatever
						// enabled state its constructor gives it, unlike the rectangular branch,
						// which sets the state both ways.
						if( checkBoxDisabled.isSelected() ) {
							trigger.setEnabled(false);
						}
						// Existing triggers are not checked, so a duplicate id is added as given.
						WorldEditor.room.addTrigger(trigger);
						// The menu entry uses the same id string and is added only after the room
						// has the trigger.
						EditorMenu.addTriggerToListMenu( id );
					}
					
					if( radioRectangular.isSelected() ) {
						String id = txtScriptId.getText();
						float x = new Float( txtX.getText() );
						float z = new Float( txtZ.getText() );
						float width = new Float( txtWidth.getText() );
						float length = new Float( txtLength.getText() );
						RectTriggerArea trigger= new RectTriggerArea( id, x, z, width, length );
						// Sets the state explicitly: checked gives a disabled trigger, unchecked
						// an enabled one.
						trigger.setEnabled( ! checkBoxDisabled.isSelected() );
						WorldEditor.room.addTrigger(trigger);
						EditorMenu.addTriggerToListMenu( id );
					}

					
					// Reached only if every parse in the chosen branch succeeded.
					dispose();
				}
			});
		}
		return btnAddTrigger;
	}

	/**
	 * This method initializes txtScriptId	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTxtScriptId() {
		if (txtScriptId == null) {
			txtScriptId = new JTextField();
			txtScriptId.setBounds(new Rectangle(75, 60, 106, 19));
		}
		return txtScriptId;
	}

	/**
	 * This method initializes txtWidth	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTxtWidth() {
		if (txtWidth == null) {
			txtWidth = new JTextField();
			txtWidth.setBounds(new Rectangle(60, 150, 46, 19));
			txtWidth.setText("1.0");
			txtWidth.setVisible(false);
		}
		return txtWidth;
	}

	/**
	 * This method initializes txtLength	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTxtLength() {
		if (txtLength == null) {
			txtLength = new JTextField();
			txtLength.setBounds(new Rectangle(165, 150, 50, 19));
			txtLength.setText("1.0");
			txtLength.setVisible(false);
		}
		return txtLength;
	}

	/**
	 * This method initializes txtRadius	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTxtRadius() {
		if (txtRadius == null) {
			txtRadius = new JTextField();
			txtRadius.setBounds(new Rectangle(240, 120, 46, 19));
			// The 1.0 default keeps the radius parse valid without input.
			txtRadius.setText("1.0");
		}
		return txtRadius;
	}

	/**
	 * This method initializes radioCircular	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getRadioCircular() {
		if (radioCircular == null) {
			radioCircular = new JRadioButton();
			radioCircular.setBounds(new Rectangle(195, 60, 106, 16));
			// Set before the listener is attached, so no item event runs for it; the starting
			// visibility comes from the setVisible(false) calls on the width and length widgets.
			radioCircular.setSelected(true);
			radioCircular.setText("Circular");
			// Runs on both selection and deselection without checking which. When the shape
			// changes, ButtonGroup deselects the old button before selecting the new one, so the
			// new button's listener runs last and its visibility wins. E.g. going from circular to
			// rectangular, this listener first shows the radius, then the rectangular listener
			// hides it again.
			radioCircular.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					labelRadius.setVisible(true);
					txtRadius.setVisible(true);
					labelWidth.setVisible(false);
					labelLength.setVisible(false);
					txtWidth.setVisible(false);
					txtLength.setVisible(false);
				}
			});
			
		}
		return radioCircular;
	}

	/**
	 * This method initializes radioRectangular	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getRadioRectangular() {
		if (radioRectangular == null) {
			radioRectangular = new JRadioButton();
			radioRectangular.setBounds(new Rectangle(195, 75, 106, 21));
			radioRectangular.setText("Rectangular");
			radioRectangular.addItemListener(new java.awt.event.ItemListener() {
				// Mirror of the circular listener: hides the radius widgets and shows width and
				// length, with the same reliance on running last when rectangular becomes
				// selected.
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					labelRadius.setVisible(false);
					txtRadius.setVisible(false);
					labelWidth.setVisible(true);
					labelLength.setVisible(true);
					txtWidth.setVisible(true);
					txtLength.setVisible(true);
				}
			});
		}
		return radioRectangular;
	}

	/**
	 * This method initializes checkBoxDisabled	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getCheckBoxDisabled() {
		if (checkBoxDisabled == null) {
			checkBoxDisabled = new JCheckBox();
			checkBoxDisabled.setBounds(new Rectangle(15, 195, 153, 16));
			// Its state is read only when Add Trigger is pressed, so it can be toggled freely
			// before then.
			checkBoxDisabled.setText("Initially disabled?");
		}
		return checkBoxDisabled;
	}

}
