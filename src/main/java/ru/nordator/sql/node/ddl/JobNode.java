/*
 * Prints the job tokens space-separated, then each clause on a new line without indent(), in the
 * order the clauses sit in the shared auxiliaryNodes list.
 */
package ru.nordator.sql.node.ddl;

import java.util.ArrayList;
import java.util.List;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.node.NodeList;
import ru.nordator.sql.node.common.SpacedNode;
import ru.nordator.sql.node.psql.RoutineNode;

public class JobNode extends SpacedNode {

    private final List<Node> auxiliaryNodes = new ArrayList<>();

    public NodeList command() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    public NodeList config() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    /**
     * routine builds a RoutineNode, while command and config build plain SpacedNode clauses.
     */
    public RoutineNode routine() {
        return createAndAdd(RoutineNode.class, auxiliaryNodes);
    }

    @Override
    public void visit(QueryBuilder queryBuilder) {
        super.visit(queryBuilder);
        auxiliaryNodes.forEach(node -> queryBuilder.newline().append(node));
    }
}
