/*
 * Renders a table reference, then each trigger clause on its own indented line below it.
 */
package ru.nordator.sql.node.ddl;

import java.util.ArrayList;
import java.util.List;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.node.NodeList;
import ru.nordator.sql.node.common.SpacedNode;

public class TableReferenceNode extends SpacedNode {

    private final List<Node> auxiliaryNodes = new ArrayList<>();

    public NodeList trigger() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    @Override
    public void visit(QueryBuilder builder) {
        super.visit(builder);
        // Runs after super.visit, so the reference text comes first. An empty list adds nothing.
        auxiliaryNodes.forEach(node -> builder.indent().newline().append(node));
    }
}
