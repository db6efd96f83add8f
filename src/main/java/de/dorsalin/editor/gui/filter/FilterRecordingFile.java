/*
 * A chooser filter that accepts directories and files ending in lowercase ".rec"; upper-case
 * extensions are rejected.
 */
package de.dorsalin.editor.gui.filter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class FilterRecordingFile extends FileFilter
{
	public boolean accept(File file)
	{
	    String filename = file.getName();
	    
	    if(!filename.endsWith(".rec") && !file.isDirectory())
	    	return false;
	    
	    return true;
	}
	
	public String getDescription()
	{
	    return "*.rec (Cam flight recording)";
	}
}
