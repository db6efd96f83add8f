/*
 * Holds an ordered list of X-Z checkpoints that a caller walks through: next() moves the head into
 * previousPoint, while a second list keeps every added point so reset() can restore the walk.
 * Points come from addPoint or from a file holding one serialized list, which is the same form
 * save writes; draw renders the remaining points as a line.
 */
package de.dorsalin.engine.path;

import de.dorsalin.engine.geometry.Point3D;
import de.dorsalin.engine.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedList;
import java.util.logging.Level;

import javax.media.opengl.GL;

/**
 * X-Z Path data 
 * 
 * 
 */
public class Path {
	
	private LinkedList<Point3D> path = null;
	
	private LinkedList<Point3D> backupPath = null;
	
	private Point3D previousPoint = null;
	
	
	public Path(){
		path = new LinkedList<Point3D>();
		backupPath = new LinkedList<Point3D>();
	}
	
	public Path(String file){
		// Both lists are read from the file separately, so reset can rebuild the path without
		// sharing Point3D objects with the active list. If loading fails, the constructor throws.
		try {
			path = loadFromFile(file);
			backupPath = loadFromFile(file);
		} catch (FileNotFoundException e) {
			throw new IllegalArgumentException("Path file " + file + " not found.", e);
		} catch (IOException e) {
			throw new IllegalArgumentException("Path file " + file + " could not be read.", e);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("Path file " + file + " could not be read.", e);
		}
		
	}
	
	public void addPoint(float x, float z) {
		path.add(new Point3D(x, 0, z));
		backupPath.add(new Point3D(x, 0, z));
	}
	
	public Point3D getCurrentPoint() {
		if (!path.isEmpty()) {
			return path.getFirst();
		}
		return null;
	}
	
	/**
	 * Returns the second remaining point, or the first when only one is left; on an empty list
	 * LinkedList.getFirst throws NoSuchElementException.
	 */
	public Point3D getNextPoint() {
		if (path.size() > 1) {
			return path.get(1);
		}
		return path.getFirst();
	}
	
	/**
	 * Null until next() has removed a point; reset() leaves it unchanged.
	 */
	public Point3D getPreviousPoint() {
		if (previousPoint != null) {
			return previousPoint;
		}
		return null;
	}
	
	/**
	 * The live active list is returned, so a caller's changes alter this path.
	 */
	public LinkedList<Point3D> getPoints() {
		return path;
	}
	
	public void next() {
		if (!path.isEmpty()) {
			previousPoint = path.removeFirst();
		}
	}
	
	/**
	 * Rebuilds the active list from clone() of each backup entry, bringing back points removed by
	 * next().
	 */
	public void reset() {
		path = new LinkedList<Point3D>();
		
		for (Point3D p : backupPath) {
			path.add(p.clone());
		}
	}
	
	/**
	 * Lighting is turned off so glColor3f sets the line color directly, then turned on again
	 * whatever its earlier state; each point's y is ignored and drawn as 0.
	 */
	public void draw(GL gl){
		
		gl.glDisable(GL.GL_LIGHTING);
		
		gl.glBegin(GL.GL_LINE_STRIP);
		
		gl.glColor3f(0f, 0f, 1f);
		
		for (Point3D p : path) {
			gl.glVertex3f(p.x, 0f, p.z);
		}
		
		gl.glEnd();
		

		gl.glEnable(GL.GL_LIGHTING);
	}
	
	/**
	 * Only the active list is written, so points already passed with next() are not saved; an
	 * empty list writes nothing, and write errors are logged, not thrown.
	 */
	public void save(String pathToFile) {
		if (path.size() > 0) {
			Log.getLogger().log(Level.INFO, "Saving path data: " + path.size() + " checkpoints");
		
			try (FileOutputStream fos = new FileOutputStream(pathToFile);
					ObjectOutputStream oos = new ObjectOutputStream(fos)) {
				oos.writeObject(this.path);
			} catch (IOException e) {
				Log.getLogger().log(Level.SEVERE, "Saving path data failed.");
				e.printStackTrace();
			}		
		} else {
			Log.getLogger().log(Level.INFO, "No checkpoints in path. Nothing to save.");
		}
	}
	
	/**
	 * Reads a single object and casts it unchecked, matching the one LinkedList that save writes.
	 */
	@SuppressWarnings("unchecked")
	private LinkedList<Point3D> loadFromFile(String pathToFile) 
											throws FileNotFoundException, IOException, ClassNotFoundException {
		Log.getLogger().log(Level.INFO, "Loading camera flight.");
		
		try (FileInputStream fis = new FileInputStream(pathToFile);
				ObjectInputStream ois = new ObjectInputStream(fis)) {
			LinkedList<Point3D> list = (LinkedList<Point3D>)ois.readObject();	
			
			Log.getLogger().log(Level.INFO, "Path checkpoint count: " + list.size());
			
			return list;
		}
	}

}
