/*
 * Prints the package tokens space-separated, then each clause on a new line without indent().
 * rights builds a SpacedNode and routine builds a RoutineNode, and both go into one shared list
 * that visit prints in order.
 */
package ru.nordator.sql.node.ddl;

import java.util.ArrayList;
import java.util.List;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.node.common.SpacedNode;
import ru.nordator.sql.node.psql.RoutineNode;

public class PackageNode extends SpacedNode {

    private final List<Node> auxiliaryNodes = new ArrayList<>();

    public SpacedNode rights() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    public RoutineNode routine() {
        return createAndAdd(RoutineNode.class, auxiliaryNodes);
    }

    @Override
    public void visit(QueryBuilder queryBuilder) {
        super.visit(queryBuilder);
        auxiliaryNodes.forEach(node -> queryBuilder.newline().append(node));
    }
}
