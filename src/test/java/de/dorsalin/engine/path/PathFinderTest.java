package de.dorsalin.engine.path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import de.dorsalin.GLTestContext;
import de.dorsalin.engine.geometry.GroundPlane;
import de.dorsalin.engine.geometry.Point3D;

import java.util.LinkedList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class PathFinderTest {

	private SearchGrid grid;

	/** The walkable 8 x 8 ground of a room, cut into 4 x 4 nodes of size 2 (x and z from -4 to 4). */
	@Before
	public void setUp() {
		GLTestContext.makeCurrent();
		GroundPlane ground = new GroundPlane(8, 1);
		// Node size 2 cuts the 8 x 8 ground into 4 x 4 nodes.
		ground.initSearchGrid(2);
		grid = ground.getSearchGrid();
		// All nodes are made walkable, so only the ones block() turns off stand in the way.
		for (GridNode node : grid.getGridNodesList())
			node.setWalkable(true);
	}

	private void block(float x, float z) {
		// Takes a point inside the node: (1, -3) falls in the node x 0..2, z -4..-2.
		grid.getGridNode(x, z).setWalkable(false);
	}

	private void assertAllWalkable(List<Point3D> points) {
		for (Point3D p : points)
			assertTrue("blocked node at " + p.x + "," + p.z, grid.getGridNode(p.x, p.z).isWalkable());
	}

	@Test
	public void unreachableGoalGivesNoWayThere() {
		// the goal corner (x 2..4, z -4..-2) is walled in
		block(1, -3);
		// Together with (1, -3), these are the goal node's three neighbours, the diagonal one
		// included.
		block(1, -1);
		block(3, -1);
		// The start (-3, -3) lies in the corner node at the other end of that row.
		LinkedList<Point3D> points = PathFinder.getPath(new Point3D(-3, 0, -3), new Point3D(3, 0, -3), grid).getPoints();
		// The path stops short of the goal at x 3 and holds only walkable nodes.
		assertNotEquals(3, points.getLast().x, 0);
		assertAllWalkable(points);

		// a goal off the grid: the path holds only the start
		assertEquals(1, PathFinder.getPath(new Point3D(-3, 0, -3), new Point3D(30, 0, 30), grid).getPoints().size());
	}
}
