/*
 * A chooser filter that accepts directories and files ending in lowercase ".room"; other letter
 * cases are rejected.
 */
package de.dorsalin.editor.gui.filter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class FilterRoomFile extends FileFilter
{
	public boolean accept(File file)
	{
	    String filename = file.getName();
	    
	    if(!filename.endsWith(".room") && !file.isDirectory())
	    	return false;
	    
	    return true;
	}
	
	public String getDescription()
	{
	    return "*.room (Editor room file)";
	}
}
