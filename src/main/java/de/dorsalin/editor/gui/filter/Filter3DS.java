/*
 * A file chooser filter that accepts directories, so the user can navigate, and files ending in
 * ".3ds" or ".3DS"; mixed case such as ".3Ds" is rejected.
 */
package de.dorsalin.editor.gui.filter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class Filter3DS extends FileFilter
{
	public boolean accept(File file)
	{
	    String filename = file.getName();
	    
	    if(!filename.endsWith(".3ds") && !filename.endsWith(".3DS") && !file.isDirectory())
	    	return false;
	    
	    return true;
	}
	
	public String getDescription()
	{
	    return "*.3ds (3D Studio Max)";
	}
}
