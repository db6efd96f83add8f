package de.dorsalin.engine.path;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Set;

/**
 * A* search between two nodes of a graph of {@link AStarNode}s.
 */
public class AStarSearch {

	public AStarSearch() {
	}

	/**
	 * Searches the cheapest path from the start node to the goal node.
	 * 
	 * @param startNode The node to start from
	 * @param goalNode The node to reach
	 * @return A LinkedList of the nodes from the first step after the start up to and including
	 * 		   the goal. It holds only the goal if start and goal are the same node, and it is empty
	 * 		   if either node is null or the goal cannot be reached; never null.
	 */
	public List<? extends AStarNode> findPath(AStarNode startNode, AStarNode goalNode) {
		LinkedList<AStarNode> path = new LinkedList<AStarNode>();

		if (startNode == null || goalNode == null) {
			return path;
		}

		// Compared by identity; an equal but distinct start node goes through the search.
		if (startNode == goalNode) {
			path.add(goalNode);
			return path;
		}

		PriorityQueue<AStarNode> openList = new PriorityQueue<AStarNode>();
		// Uses the nodes' equals and hashCode, which compare identity unless a subclass overrides
		// them.
		Set<AStarNode> closedList = new HashSet<AStarNode>();

		// The nodes keep the state of earlier searches, so the start node is reset here. Every
		// other node gets new values when it is first put into the open list.
		startNode.pathParent = null;
		startNode.costFromStart = 0;
		startNode.estimatedCostToGoal = startNode.getEstimatedCost(goalNode);
		openList.add(startNode);

		while (!openList.isEmpty()) {
			AStarNode node = openList.poll();

			if (node == goalNode) {
				// Checked when taken from the queue, not when added, so the goal's cost is final.
				return constructPath(goalNode);
			}

			// Closed nodes are never reopened; with an estimate that is not consistent, a cheaper
			// later path to them is ignored.
			closedList.add(node);

			for (AStarNode neighbor : node.getNeighbors()) {
				if (closedList.contains(neighbor)) {
					continue;
				}

				// The step is charged by the node that is entered, so stepping onto a
				// non-walkable grid node is expensive, but still possible.
				float costFromStart = node.costFromStart + neighbor.getCost(node);

				// contains and remove on a PriorityQueue scan the whole queue.
				boolean isOpen = openList.contains(neighbor);
				if (!isOpen || costFromStart < neighbor.costFromStart) {
					// The queue does not re-sort changed entries, so the node is taken out
					// before its cost changes and put back afterwards.
					if (isOpen) {
						openList.remove(neighbor);
					}
					neighbor.pathParent = node;
					neighbor.costFromStart = costFromStart;
					neighbor.estimatedCostToGoal = neighbor.getEstimatedCost(goalNode);
					openList.add(neighbor);
				}
			}
		}

		// no path found
		return path;
	}

	/**
	 * Follows the path parents back from the goal; the start node, which has no parent, is left
	 * out.
	 */
	private LinkedList<AStarNode> constructPath(AStarNode goalNode) {
		LinkedList<AStarNode> path = new LinkedList<AStarNode>();
		AStarNode node = goalNode;
		// Ends at the start node, whose parent was set to null above.
		while (node.pathParent != null) {
			path.addFirst(node);
			node = node.pathParent;
		}
		return path;
	}
}
