/*
 * Writes a view statement, with each as() entry appended on the same line after a whitespace.
 */
package ru.nordator.sql.node.ddl;

import java.util.ArrayList;
import java.util.List;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.node.NodeList;
import ru.nordator.sql.node.common.SpacedNode;

public class ViewNode extends SpacedNode {

    private final List<Node> auxiliaryNodes = new ArrayList<>();

    public NodeList as() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    @Override
    public void visit(QueryBuilder builder) {
        super.visit(builder);
        // Uses whitespace, not newline, so the view body follows the head on the same line.
        auxiliaryNodes.forEach(node -> builder.whitespace().append(node));
    }
}
