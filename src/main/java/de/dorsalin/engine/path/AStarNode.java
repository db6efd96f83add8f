package de.dorsalin.engine.path;

import java.util.List;

/**
 * A node of a graph that can be searched by the {@link AStarSearch}. Besides the abstract cost
 * functions a node carries the state of the current search: the node it was reached from, the
 * cost from the start and the estimated cost to the goal. Nodes are compared by their total cost.
 */
public abstract class AStarNode implements Comparable<AStarNode> {

	/**
	 * The node this one was reached from on the cheapest path found so far; null for the start
	 */
	AStarNode pathParent = null;

	/**
	 * The cost of the cheapest path found so far from the start to this node
	 */
	float costFromStart = 0;

	/**
	 * The estimated cost from this node to the goal
	 */
	float estimatedCostToGoal = 0;

	/**
	 * Returns the total cost of this node in the current search, the cost from the start plus the
	 * estimated cost to the goal.
	 * 
	 * @return The total cost
	 */
	public float getCost() {
		// The path found is the cheapest only if the estimate never exceeds the real remaining
		// cost.
		return costFromStart + estimatedCostToGoal;
	}

	/**
	 * Compares the total costs, so a sorted open list has the most promising node first.
	 */
	public int compareTo(AStarNode other) {
		// Float.compare puts NaN last, and equal costs leave the queue order of those nodes open.
		// This ordering does not match equals, which the closed set and contains use.
		return Float.compare(getCost(), other.getCost());
	}

	/**
	 * Returns the cost of a step between this node and the given adjacent node.
	 * 
	 * @param node An adjacent node
	 * @return The cost of the step
	 */
	public abstract float getCost(AStarNode node);

	/**
	 * Returns the estimated cost from this node to the given, not necessarily adjacent node.
	 * 
	 * @param node The node to estimate the cost to, usually the goal
	 * @return The estimated cost
	 */
	public abstract float getEstimatedCost(AStarNode node);

	/**
	 * Returns the adjacent nodes of this node
	 * 
	 * @return The list of neighbours
	 */
	public abstract List<? extends AStarNode> getNeighbors();
}
