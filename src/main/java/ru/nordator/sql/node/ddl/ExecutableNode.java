/*
 * Lays out an executable object: its main tokens space-separated, then each clause on a new line
 * without indent(). All five builder methods share one auxiliaryNodes list, and visit prints that
 * list in order.
 */
package ru.nordator.sql.node.ddl;

import java.util.ArrayList;
import java.util.List;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.node.NodeList;
import ru.nordator.sql.node.common.SpacedNode;
import ru.nordator.sql.node.psql.ReturnsNode;
import ru.nordator.sql.node.psql.RoutineNode;

public class ExecutableNode extends SpacedNode {

    private final List<Node> auxiliaryNodes = new ArrayList<>();

    public NodeList entry() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    public NodeList external() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    /**
     * returns and routine build dedicated psql node types, while entry, external and security
     * build plain SpacedNode clauses.
     */
    public ReturnsNode returns() {
        return createAndAdd(ReturnsNode.class, auxiliaryNodes);
    }

    public RoutineNode routine() {
        return createAndAdd(RoutineNode.class, auxiliaryNodes);
    }

    public NodeList security() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    @Override
    public void visit(QueryBuilder queryBuilder) {
        super.visit(queryBuilder);
        // newline() without indent() keeps the clauses at the level of the main tokens rather than
        // indenting them.
        auxiliaryNodes.forEach(node -> queryBuilder.newline().append(node));
    }
}
