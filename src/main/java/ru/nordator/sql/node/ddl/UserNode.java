/*
 * Writes a user statement, followed by each config() entry on a new line in call order.
 */
package ru.nordator.sql.node.ddl;

import java.util.ArrayList;
import java.util.List;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.node.NodeList;
import ru.nordator.sql.node.common.SpacedNode;

public class UserNode extends SpacedNode {

    private final List<Node> auxiliaryNodes = new ArrayList<>();

    public NodeList config() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    @Override
    public void visit(QueryBuilder builder) {
        super.visit(builder);
        // Runs after the head is written. With no config() calls, only the head is output.
        auxiliaryNodes.forEach(node -> builder.newline().append(node));
    }
}
