/*
 * Represents one rectangular cell of the X-Z search grid: it stores its corner, size and walkable
 * flag, tests which points lie inside it, and keeps the adjacent cells that SearchGrid links
 * through isNeighbor and addNeighbor. getCost, getEstimatedCost and getNeighbors are what the A*
 * search reads to step from cell to cell.
 */
package de.dorsalin.engine.path;

import java.util.ArrayList;
import java.util.List;

/**
 * Node which carries the information of walkable/non-walkable part of the scene in the search grid.
 * 
 */
public class GridNode extends AStarNode {

	private int id = -1;
	
	private float x = -1;
	private float z = -1;
	
	private int width = -1;
	private int length = -1;
	
	private boolean walkable = true;
	
	private ArrayList<GridNode> neighbours = null;
	
	public GridNode(int id, float x, float z, int width, int length){
		this.id = id;
		this.x = x;
		this.z = z;
		this.width = width;
		this.length = length;
		
		this.neighbours = new ArrayList<GridNode>();
	}
	
	public int getId() {
		return id;
	}

	public void setWalkable(boolean walkable) {
		this.walkable = walkable;
	}

	public float getMidX() {
		return x + width/2f;
	}

	public float getMidZ() {
		return z + length/2f;
	}

	/**
	 * Lower bounds are inclusive and upper bounds exclusive, so a point on a shared border, such
	 * as x = 5 between cells 0..5 and 5..10, belongs only to the cell starting at 5.
	 */
	public boolean containsPoint(float x, float z) {
		if (		x >= this.x &&
					x < this.x + width &&
					z >= this.z &&
					z < this.z + length ) {
			return true;
		}
		return false;
	}

	/**
	 * Probes eight points 0.1 outside this cell's sides and corners and asks whether the given
	 * node holds one; for equal, aligned cells this matches the eight surrounding cells, and a
	 * cell never matches itself because each probe lies outside its half-open bounds.
	 */
	public boolean isNeighbor(GridNode node) {
		
		// overlap
		if (	node.containsPoint(x - 0.1f, z) 		||
				node.containsPoint(x, z - 0.1f) 		||
				node.containsPoint(x - 0.1f, z - 0.1f) 	||
				node.containsPoint(x - 0.1f, z + length + 0.1f) 	||
				node.containsPoint(x + width + 0.1f, z) 			||
				node.containsPoint(x + width + 0.1f, z - 0.1f) 		||
				node.containsPoint(x, z + length + 0.1f) 			||
				node.containsPoint(x + width + 0.1f, z + length + 0.1f)) {
			return true;
		}
		return false;
	}

	public int getLength() {
		return length;
	}

	public int getWidth() {
		return width;
	}

	public float getX() {
		return x;
	}
	
	public float getZ() {
		return z;
	}

	public boolean isWalkable() {
		return walkable;
	}
	
	public void addNeighbor(GridNode node) {
		neighbours.add(node);
	}

	/**
	 * Blocked cells stay reachable but cost 1000 instead of 1; the result depends only on this
	 * cell's flag, not on the argument.
	 */
	@Override
	public float getCost(AStarNode node) {
		if (walkable) {
			return 1f;
		}
		
		return 1000f;
	}

	@Override
	public float getEstimatedCost(AStarNode node) {
		GridNode targetNode = (GridNode)node;
		
		// A diagonal step costs 1 like a straight one, so the longer axis distance between the
		// centers is divided by the cell width; for 20 units and width 5 this gives 4 steps.
		float dist = Math.max(Math.abs(getMidX() - targetNode.getMidX()), Math.abs(getMidZ() - targetNode.getMidZ()));
		
		return dist/(width * 1f);
	}

	@Override
	public List<GridNode> getNeighbors() {
		return neighbours;
	}
	
	
}
