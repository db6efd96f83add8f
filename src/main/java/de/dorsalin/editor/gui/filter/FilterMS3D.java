/*
 * A chooser filter that accepts directories and every file ending in lowercase ".txt", whatever
 * its content.
 */
package de.dorsalin.editor.gui.filter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class FilterMS3D extends FileFilter
{
	public boolean accept(File file)
	{
	    String filename = file.getName();
	    
	    // Being a file is enough to pass when it is a directory, whatever its name.
	    if(!filename.endsWith(".txt") && !file.isDirectory())
	    	return false;
	    
	    return true;
	}
	
	public String getDescription()
	{
	    return "*.txt (Milkshape3D Ascii)";
	}
}
