/*
 * Static helpers that return the predecessors or successors of a node straight from the value
 * graph's own methods.
 */
package unnamed;

import com.google.common.graph.ValueGraph;

public abstract class GraphNeighbors {
    public static Iterable predecessors(final ValueGraph graph, final Object node) {
        return graph.predecessors(node);
    }

    public static Iterable successors(final ValueGraph graph, final Object node) {
        return graph.successors(node);
    }
}
