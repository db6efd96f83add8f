/*
 * A chooser filter that accepts directories and files ending in lowercase ".bsh";
 * DialogSetRoomScriptFile uses it as its only filter.
 */
package de.dorsalin.editor.gui.filter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class FilterScriptFile extends FileFilter
{
	public boolean accept(File file)
	{
	    String filename = file.getName();
	    
	    if(!filename.endsWith(".bsh") && !file.isDirectory())
	    	return false;
	    
	    return true;
	}
	
	public String getDescription()
	{
	    return "*.bsh (beanshell script file)";
	}
}
