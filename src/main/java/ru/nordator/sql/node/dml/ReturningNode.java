/*
 * Writes a RETURNING clause, followed by each into() entry on a new line in call order.
 */
package ru.nordator.sql.node.dml;

import java.util.ArrayList;
import java.util.List;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.node.common.SpacedNode;

public class ReturningNode extends SpacedNode {

    private final List<Node> auxiliaryNodes = new ArrayList<>();

    public SpacedNode into() {
        // Each call adds one more entry. Calling it twice writes two lines.
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    @Override
    public void visit(QueryBuilder builder) {
        super.visit(builder);
        auxiliaryNodes.forEach(node -> builder.newline().append(node));
    }
}
