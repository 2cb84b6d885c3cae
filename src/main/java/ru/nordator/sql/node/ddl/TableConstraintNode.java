/*
 * Prints the constraint tokens space-separated, then each clause built by tablespace(), trigger()
 * or using() on its own indented line, in the order the clauses sit in the shared auxiliaryNodes
 * list.
 */
package ru.nordator.sql.node.ddl;

import java.util.ArrayList;
import java.util.List;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.node.NodeList;
import ru.nordator.sql.node.common.SpacedNode;

public class TableConstraintNode extends SpacedNode {

    private final List<Node> auxiliaryNodes = new ArrayList<>();

    public NodeList tablespace() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    public NodeList trigger() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    public NodeList using() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    @Override
    public void visit(QueryBuilder queryBuilder) {
        super.visit(queryBuilder);
        // Every clause gets indent() before newline(), so even a single clause moves to an
        // indented line, and an empty list adds nothing.
        for (Node auxiliaryNode : auxiliaryNodes) {
            queryBuilder.indent().newline().append(auxiliaryNode);
        }
    }
}
