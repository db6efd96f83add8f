/*
 * A chooser filter that accepts directories and files ending in jpg, png or bmp, in all-lowercase
 * or all-uppercase only. For example, "a.Png" is rejected.
 */
package de.dorsalin.editor.gui.filter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class FilterImage extends FileFilter
{
	public boolean accept(File file)
	{
	    String filename = file.getName();
	    
	    if(!filename.endsWith(".jpg") && !filename.endsWith(".JPG") 
	    && !filename.endsWith(".png") && !filename.endsWith(".PNG") 
	    && !filename.endsWith(".bmp") && !filename.endsWith(".BMP") 
	    && !file.isDirectory())
	    	return false;
	    
	    return true;
	}
	
	public String getDescription()
	{
	    return "*.jpg, *.png, *.bmp";
	}
}
