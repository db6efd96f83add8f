package de.dorsalin.engine.geometry;

import de.dorsalin.engine.enums.BoundingVolume;
import de.dorsalin.engine.path.SearchGrid;

/**
 * Base class for walkable grounds such as a ground plane or a terrain. Besides its faces a ground
 * knows its extent on the X-Z plane and can carry a search grid for path finding.
 */
public abstract class AbstractGroundMesh extends MeshDL {

	/**
	 * The extent along x and z in world units; the subclasses centre the ground on the origin.
	 */
	private int width = 0;
	private int length = 0;

	/**
	 * Stays null until initSearchGrid is called.
	 */
	private SearchGrid searchGrid = null;

	/**
	 * Creates a new ground mesh
	 * 
	 * @param smooth Use smooth shading
	 */
	public AbstractGroundMesh(boolean smooth) {
		// The extent stays 0 by 0 until a subclass calls initDimension.
		super(smooth);
	}

	/**
	 * Creates a new ground mesh
	 * 
	 * @param smooth Use smooth shading
	 * @param type The type of bounding volume to use
	 */
	public AbstractGroundMesh(boolean smooth, BoundingVolume type) {
		super(smooth, type);
	}

	/**
	 * Records the extent of this ground. Subclasses call it before they build their faces.
	 * 
	 * @param width The extent along x
	 * @param length The extent along z
	 */
	protected void initDimension(int width, int length) {
		// The values are not checked; a subclass that skips this call leaves the ground at 0 by 0.
		this.width = width;
		this.length = length;
	}

	/**
	 * Builds a new search grid over the extent of this ground, replacing any earlier one. Like
	 * the ground, the grid is centred on the origin; the mesh's position, rotation and scale are
	 * not taken into account. All nodes start as non-walkable.
	 * 
	 * @param gridNodeSize The edge length of one grid node
	 */
	public void initSearchGrid(int gridNodeSize) {
		// Uses the extent at the time of the call, so initDimension has to run first. A search
		// grid is therefore rebuilt if the extent changes later.
		this.searchGrid = new SearchGrid(width, length, gridNodeSize);
	}

	/**
	 * Returns the search grid of this ground
	 * 
	 * @return The search grid, or null if initSearchGrid has not been called
	 */
	public SearchGrid getSearchGrid() {
		return searchGrid;
	}

}
