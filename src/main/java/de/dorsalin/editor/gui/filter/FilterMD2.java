/*
 * A chooser filter that accepts directories and files ending in ".md2" or ".MD2"; only the name's
 * suffix is checked, not the file's content.
 */
package de.dorsalin.editor.gui.filter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class FilterMD2 extends FileFilter
{
	public boolean accept(File file)
	{
	    String filename = file.getName();
	    
	    if(!filename.endsWith(".md2") && !filename.endsWith(".MD2") && !file.isDirectory())
	    	return false;
	    
	    return true;
	}
	
	public String getDescription()
	{
	    return "*.md2 (Quake2 model format)";
	}
}
