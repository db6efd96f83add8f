/*
 * A chooser filter that accepts directories and files ending in lowercase ".path"; ".PATH" is
 * rejected.
 */
package de.dorsalin.editor.gui.filter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class FilterPathFile extends FileFilter
{
	public boolean accept(File file)
	{
	    String filename = file.getName();
	    
	    if(!filename.endsWith(".path") && !file.isDirectory())
	    	return false;
	    
	    return true;
	}
	
	public String getDescription()
	{
	    return "*.path (stored path data)";
	}
}
