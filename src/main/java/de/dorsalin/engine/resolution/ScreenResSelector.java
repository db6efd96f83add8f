package de.dorsalin.engine.resolution;

import java.awt.BorderLayout;
import java.awt.DisplayMode;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

/**
 * Lets the user choose the display mode of the game in a modal dialog before the game window is
 * opened. The dialog lists the display modes of the default screen device and offers fullscreen
 * where the device supports it.
 */
public class ScreenResSelector
{
    // modes smaller than this are not offered
    private static final int MIN_WIDTH = 640;
    private static final int MIN_HEIGHT = 480;
    
    /**
     * Holds only static methods; no instance is ever made.
     */
    private ScreenResSelector()
    {
    }
    
    /**
     * Shows a modal dialog listing the display modes of the default screen device, and blocks
     * until the user has made a choice.
     * @return the chosen display mode together with the fullscreen choice, or null if the dialog
     *         was cancelled or closed
     */
    public static EngineDisplayMode showSelectionDialog()
    {
        // Only the default screen is offered; other screens of a multi-screen setup are not
        // listed.
        GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment()
                .getDefaultScreenDevice();
        
        List<DisplayMode> modes = getModes( device );
        
        // A modal dialog needs no owner frame, so null lets it show before any game window exists.
        final JDialog dialog = new JDialog( (Frame) null, "Select display mode", true );
        // Closing by the window button disposes the dialog too, which ends the modal wait with
        // result still null.
        dialog.setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
        
        final JList<DisplayMode> list = new JList<DisplayMode>( modes.toArray( new DisplayMode[0] ) );
        list.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        list.setVisibleRowCount( 10 );
        list.setCellRenderer( new DefaultListCellRenderer()
        {
            private static final long serialVersionUID = 1L;
            
            @Override
            public java.awt.Component getListCellRendererComponent( JList<?> l, Object value,
                    int index, boolean selected, boolean focus )
            {
                // The list keeps the DisplayMode objects and only the shown text comes from
                // describe, so getSelectedValue still returns the mode.
                return super.getListCellRendererComponent( l, describe( (DisplayMode) value ),
                        index, selected, focus );
            }
        } );
        
        // preselect the current mode of the screen, else the first one
        int current = indexOf( modes, device.getDisplayMode() );
        // getModes never returns an empty list, so index 0 always exists. The current mode is
        // found even where a mode with a higher refresh rate replaced it, because indexOf ignores
        // the refresh rate.
        list.setSelectedIndex( current >= 0 ? current : 0 );
        list.ensureIndexIsVisible( list.getSelectedIndex() );
        
        final JCheckBox fullscreenBox = new JCheckBox( "fullscreen" );
        // Without fullscreen support the box is disabled, and OK then ignores it even if it is
        // ticked.
        fullscreenBox.setEnabled( device.isFullScreenSupported() );
        
        // the chosen result; stays null unless OK is pressed
        final EngineDisplayMode[] result = new EngineDisplayMode[1];
        
        JButton okButton = new JButton( "OK" );
        okButton.addActionListener( new ActionListener()
        {
            @Override
            public void actionPerformed( ActionEvent e )
            {
                DisplayMode mode = list.getSelectedValue();
                // With the selection cleared, OK does nothing and the dialog stays open.
                if( mode != null )
                {
                    // Written through the array because the anonymous class can only use final
                    // locals.
                    result[0] = new EngineDisplayMode( mode,
                            fullscreenBox.isEnabled() && fullscreenBox.isSelected() );
                    dialog.dispose();
                }
            }
        } );
        
        JButton cancelButton = new JButton( "Cancel" );
        cancelButton.addActionListener( new ActionListener()
        {
            @Override
            public void actionPerformed( ActionEvent e )
            {
                dialog.dispose();
            }
        } );
        
        JPanel buttons = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
        buttons.add( okButton );
        buttons.add( cancelButton );
        
        JPanel south = new JPanel( new BorderLayout() );
        south.add( fullscreenBox, BorderLayout.WEST );
        south.add( buttons, BorderLayout.EAST );
        
        JPanel content = new JPanel( new BorderLayout( 5, 5 ) );
        content.setBorder( BorderFactory.createEmptyBorder( 8, 8, 8, 8 ) );
        content.add( new JScrollPane( list ), BorderLayout.CENTER );
        content.add( south, BorderLayout.SOUTH );
        
        dialog.setContentPane( content );
        // Enter presses OK.
        dialog.getRootPane().setDefaultButton( okButton );
        dialog.pack();
        dialog.setLocationRelativeTo( null );
        
        // blocks until the dialog is disposed
        dialog.setVisible( true );
        
        return result[0];
    }
    
    /**
     * Collects the offered modes: one entry per size and bit depth with the highest refresh rate,
     * no modes below 640x480, sorted by width, height and bit depth. If no mode passes the filter,
     * all modes of the device are offered, and at least its current mode.
     */
    private static List<DisplayMode> getModes( GraphicsDevice device )
    {
        DisplayMode[] all = device.getDisplayModes();
        // If the device gives no mode list, at least its current mode is offered.
        if( all == null || all.length == 0 )
        {
            all = new DisplayMode[] { device.getDisplayMode() };
        }
        
        List<DisplayMode> modes = new ArrayList<DisplayMode>();
        for( DisplayMode mode : all )
        {
            if( mode.getWidth() >= MIN_WIDTH && mode.getHeight() >= MIN_HEIGHT )
            {
                addMode( modes, mode );
            }
        }
        // If every mode is below 640 x 480, all are offered rather than none.
        if( modes.isEmpty() )
        {
            for( DisplayMode mode : all )
            {
                addMode( modes, mode );
            }
        }
        
        // Sizes and bit depths are small, so the subtractions cannot overflow. Modes of one size
        // with different bit depths end up next to each other.
        Collections.sort( modes, new Comparator<DisplayMode>()
        {
            @Override
            public int compare( DisplayMode a, DisplayMode b )
            {
                if( a.getWidth() != b.getWidth() )
                {
                    return a.getWidth() - b.getWidth();
                }
                if( a.getHeight() != b.getHeight() )
                {
                    return a.getHeight() - b.getHeight();
                }
                return a.getBitDepth() - b.getBitDepth();
            }
        } );
        
        return modes;
    }
    
    /**
     * Adds the mode unless a mode of the same size and bit depth is already listed; of two such
     * modes the one with the higher refresh rate is kept.
     */
    private static void addMode( List<DisplayMode> modes, DisplayMode mode )
    {
        int i = indexOf( modes, mode );
        // With equal refresh rates, the mode listed first is kept.
        if( i < 0 )
        {
            modes.add( mode );
        } else if( mode.getRefreshRate() > modes.get( i ).getRefreshRate() )
        {
            modes.set( i, mode );
        }
    }
    
    /**
     * Finds the listed mode with the size and bit depth of the given one.
     */
    private static int indexOf( List<DisplayMode> modes, DisplayMode mode )
    {
        for( int i = 0; i < modes.size(); i++ )
        {
            DisplayMode other = modes.get( i );
            // The refresh rate is not compared, so 1024 x 768 at 32 bit and 60 Hz matches 1024 x
            // 768 at 32 bit and 75 Hz.
            if( other.getWidth() == mode.getWidth() && other.getHeight() == mode.getHeight()
                    && other.getBitDepth() == mode.getBitDepth() )
            {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Text of a mode in the list, e.g. "1024 x 768, 32 bit, 60 Hz".
     */
    private static String describe( DisplayMode mode )
    {
        StringBuilder text = new StringBuilder();
        text.append( mode.getWidth() ).append( " x " ).append( mode.getHeight() );
        // Depth and rate are left out of the text when the device reports them as multi or
        // unknown.
        if( mode.getBitDepth() != DisplayMode.BIT_DEPTH_MULTI )
        {
            text.append( ", " ).append( mode.getBitDepth() ).append( " bit" );
        }
        if( mode.getRefreshRate() != DisplayMode.REFRESH_RATE_UNKNOWN )
        {
            text.append( ", " ).append( mode.getRefreshRate() ).append( " Hz" );
        }
        return text.toString();
    }
}
