package de.dorsalin.engine.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class FileFinder
{
    private static FileFinder instance = new FileFinder();
    
    private FileFinder()
    {   
    }
    
    public static FileFinder getInstance()
    {
        return FileFinder.instance;
    }

    /**
     * Walks the tree using an explicit stack instead of recursion; a start path that is not a
     * directory yields an empty list.
     */
    public List<File> getFiles( String startDirectory, String ext )
    {
        List<File> files = new ArrayList<File>();
        
        Stack<File> directories = new Stack<File>();
        File startDir = new File( startDirectory );

        if ( startDir.isDirectory() )
            directories.push( startDir );

        // Use depth search
        while ( directories.size() > 0 )
        {
            File[] entries = directories.pop().listFiles();
            // Unreadable directories yield no listing
            if ( entries == null )
                continue;

            for ( File file: entries )
            {
                if ( file.isDirectory() )
                {
                    // Subdirectories are searched too, so matches come from any depth.
                    directories.push( file );
                }
                else if ( this.match( file.getName(), ext ) )
                {
                    files.add( file );
                }    
            }
        }
        
        return files;
    }
    
    /**
     * Returns an array of strings that represent the pathes of the found files
     * The are absolute and ready to use.
     * 
     * @param startDirectory the directory this method should start with searching
     * @param ext the characters that mark the file format. For example ".obj"
     * @return the array of found filenames inclusive its absolute path
     */
    public String[] getAbsoluteFilePathes( String startDirectory, String ext )
    {
        List<File> files = this.getFiles( startDirectory, ext );
        String[] filePathes = new String[files.size()];
        
        for ( int i = 0; i < files.size(); i++ )
        {
          filePathes[i] = files.get(i).getAbsolutePath();
        }
        
        return filePathes;
    }
    
    /**
     * Case-insensitive suffix test, so "Model.OBJ" matches ".obj"; an empty extension matches
     * every file.
     */
    private boolean match( String filename, String extension )
    {
        // The length check keeps substring from receiving a negative start index.
        if ( ( filename.length() >= extension.length() ) &&
           ( filename.substring( filename.length() - extension.length(), filename.length() ).
                compareToIgnoreCase( extension ) == 0 ) )
            return true;
        
        return false;
    }
}
