/*
 * Splits a scene centered on the origin into square GridNode cells stored by row (z) and column
 * (x), links each cell to its adjacent cells, and finds cells by position or id for the path
 * search. The constructor creates every cell before linking, since the linking step reads each
 * cell. All cells start non-walkable and become walkable only when a caller sets them; draw
 * outlines walkable cells in white and the rest in red.
 */
package de.dorsalin.engine.path;

import java.util.ArrayList;
import java.util.List;

import javax.media.opengl.GL;

/**
 * Simple search grid. Includes a discrete amount of nodes for indicating walkable and non-walkabl parts of the scene. 
 * Exactly this representation is needed by the A* search algorithm.
 * 
 */
public class SearchGrid {
	
	private int sceneWidth = -1;
	private int sceneLength = -1;
	private int gridNodeSize = -1;
	
	private GridNode[][] gridNodes = null;
	
	
	
	public SearchGrid(int sceneWidth, int sceneLength, int gridNodeSize){
		this.sceneLength = sceneLength;
		this.sceneWidth = sceneWidth;
		this.gridNodeSize = gridNodeSize;
		
		// Integer division drops any remainder: width 100, length 60 and size 10 give 6 rows of 10
		// columns, a width of 105 still gives 10 columns, and a size of 0 throws
		// ArithmeticException.
		gridNodes = new GridNode[sceneLength/gridNodeSize][sceneWidth/gridNodeSize];
		
		createGridNodes();
		calculateNeighbours();
	}
	
	public int getGridNodeSize(){
		return gridNodeSize;
	}
	
	private void createGridNodes() {
		int idCounter = 0;
		for (int i=0; i<sceneLength/gridNodeSize; i++) {
			for (int j=0; j<sceneWidth/gridNodeSize; j++) {
				// Cells are offset by half the scene size to center the grid: with width 100 and
				// size 10, column 0 starts at x = -50 and column 9 at x = 40. Ids run row by row,
				// so id = row * columns + column.
				gridNodes[i][j] = new GridNode(idCounter, 
												(j * gridNodeSize) - (sceneWidth/2f), 
												(i * gridNodeSize) - (sceneLength/2f), 
												gridNodeSize, 
												gridNodeSize);
				gridNodes[i][j].setWalkable(false);
				idCounter++;
			}
		}
	}
	
	public GridNode[][] getGridNodes() {
		return gridNodes;
	}
	
	public List<GridNode> getGridNodesList() {
		ArrayList<GridNode> nodes = new ArrayList<GridNode>(); 
		
		for (int i=0; i<gridNodes.length; i++) {
			for (int j=0; j<gridNodes[i].length; j++) {
				nodes.add(gridNodes[i][j]);
			}
		}
		
		return nodes;
	}
	
	/**
	 * Compares every cell with every cell, n squared checks (3600 for 60 cells); when a probe of
	 * [i][j] lands in [m][n], [m][n] gains [i][j] as a neighbour, and for equal cells this
	 * relation holds both ways.
	 */
	private void calculateNeighbours() {
		for (int i=0; i<gridNodes.length; i++) {
			for (int j=0; j<gridNodes[i].length; j++) {
				for (int m=0; m<gridNodes.length; m++) {
					for (int n=0; n<gridNodes[m].length; n++) {
						if (gridNodes[i][j].isNeighbor(gridNodes[m][n])) {
							gridNodes[m][n].addNeighbor(gridNodes[i][j]);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Linear scan that returns null for points outside the grid, including the upper edge itself,
	 * such as x = 50 for width 100.
	 */
	public GridNode getGridNode(float x, float z) {
		if (gridNodes != null) {
			for (int i=0; i<gridNodes.length; i++) {
				for (int j=0; j<gridNodes[i].length; j++) {
					if (gridNodes[i][j].containsPoint(x, z)) {
						return gridNodes[i][j];
					}
				}
			}
			return null;
		}
		return null;
	}
	
	public GridNode getGridNode(int id) {
		if (gridNodes != null) {
			for (int i=0; i<gridNodes.length; i++) {
				for (int j=0; j<gridNodes[i].length; j++) {
					if (gridNodes[i][j].getId() == id) {
						return gridNodes[i][j];
					}
				}
			}
			return null;
		}
		return null;
	}
	
	/**
	 * Line polygon mode turns the quads into outlines and disabling lighting lets glColor3f show;
	 * fill mode and lighting are switched back on afterwards.
	 */
	public void draw(GL gl){
		if (gridNodes != null) {
			gl.glPolygonMode(GL.GL_FRONT_AND_BACK, GL.GL_LINE);
			gl.glDisable(GL.GL_LIGHTING);
			
			drawWalkable(gl);
			drawNonWalkable(gl);
			
			gl.glEnable(GL.GL_LIGHTING);
			gl.glPolygonMode(GL.GL_FRONT_AND_BACK, GL.GL_FILL);
		}		
	}

	private void drawWalkable(GL gl) {
		for (int i=0; i<gridNodes.length; i++) {
			for (int j=0; j<gridNodes[i].length; j++) {
				if (gridNodes[i][j].isWalkable()) {
					gl.glBegin(GL.GL_QUADS);
					
						float leftX = gridNodes[i][j].getX();
						float rightX = gridNodes[i][j].getX() + gridNodes[i][j].getWidth();
						float backZ = gridNodes[i][j].getZ();
						float frontZ = gridNodes[i][j].getZ() + gridNodes[i][j].getLength();
						
						gl.glColor3f(1f, 1f, 1f);
						
						gl.glVertex3f(leftX, 0, backZ);
						gl.glVertex3f(leftX, 0, frontZ);
						gl.glVertex3f(rightX, 0, frontZ);
						gl.glVertex3f(rightX, 0, backZ);
						
					gl.glEnd();
				}
			}
		}
	}
	
	private void drawNonWalkable(GL gl) {
		for (int i=0; i<gridNodes.length; i++) {
			for (int j=0; j<gridNodes[i].length; j++) {
				if (!gridNodes[i][j].isWalkable()) {
					gl.glBegin(GL.GL_QUADS);
					
						float leftX = gridNodes[i][j].getX();
						float rightX = gridNodes[i][j].getX() + gridNodes[i][j].getWidth();
						float backZ = gridNodes[i][j].getZ();
						float frontZ = gridNodes[i][j].getZ() + gridNodes[i][j].getLength();
						
						gl.glColor3f(1f, 0f, 0f);
						
						gl.glVertex3f(leftX, 0, backZ);
						gl.glVertex3f(leftX, 0, frontZ);
						gl.glVertex3f(rightX, 0, frontZ);
						gl.glVertex3f(rightX, 0, backZ);
						
					gl.glEnd();
				}
			}
		}
	}

}
