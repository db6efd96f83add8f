package de.dorsalin.engine.path;

import de.dorsalin.engine.geometry.Point3D;

import java.util.LinkedList;

/**
 * Path searching for the X-Z-plane. Searches in a given search grid and the result is a path.
 * 
 * 
 */
public class PathFinder {
	
	private static AStarSearch search = new AStarSearch();
	
	public static Path getPath(Point3D start, Point3D dest, SearchGrid grid) {
		// The start and end cells are found by position; a point outside the grid gives null to
		// the search.
		LinkedList<GridNode> pathNodes = (LinkedList<GridNode>)search.findPath(grid.getGridNode(start.x, start.z), grid.getGridNode(dest.x, dest.z));
		
		Path path = new Path();
		path.addPoint(start.x, start.z);
		
		// The path ends before the first non-walkable node. Intermediate nodes add their centers,
		// and the last node is replaced by the exact destination.
		for (int i=0; i<pathNodes.size(); i++) {
			if (!pathNodes.get(i).isWalkable()) {
				return path;
			}
			
			if (i < pathNodes.size() - 1) {
				path.addPoint(pathNodes.get(i).getMidX(), pathNodes.get(i).getMidZ());
			} else {
				path.addPoint(dest.x, dest.z);
			}
		}
		
		return path;
	}

}
