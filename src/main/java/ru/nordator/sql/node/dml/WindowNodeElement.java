/*
 * Writes one window element: its head, then each section or ORDER BY part on an indented new line
 * in call order.
 */
package ru.nordator.sql.node.dml;

import java.util.ArrayList;
import java.util.List;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.node.NodeList;
import ru.nordator.sql.node.common.SpacedNode;

public class WindowNodeElement extends SpacedNode {

    private final List<Node> auxiliaryNodes = new ArrayList<>();

    public NodeList section() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    public OrderByNode order() {
        // Returns OrderByNode, the same type SelectNode uses for its ordering clause.
        return createAndAdd(OrderByNode.class, auxiliaryNodes);
    }

    @Override
    public void visit(QueryBuilder builder) {
        super.visit(builder);
        // The indent sets these parts off from the element's own line.
        auxiliaryNodes.forEach(node -> builder.indent().newline().append(node));
    }
}
