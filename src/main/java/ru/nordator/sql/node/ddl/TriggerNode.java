/*
 * Builds a trigger statement. Every clause method, including routine(), adds to one shared list,
 * and visit writes that list in call order with each entry on a new line. The header from
 * super.visit comes first.
 */
package ru.nordator.sql.node.ddl;

import java.util.ArrayList;
import java.util.List;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.node.NodeList;
import ru.nordator.sql.node.common.SpacedNode;
import ru.nordator.sql.node.psql.RoutineNode;

public class TriggerNode extends SpacedNode {

    /**
     * Shared by all six clause methods. Insertion order sets output order.
     */
    private final List<Node> auxiliaryNodes = new ArrayList<>();

    public NodeList forNode() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    public NodeList active() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    public NodeList mutation() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    public NodeList on() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    public NodeList position() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    public RoutineNode routine() {
        // Unlike the other clauses, this returns a RoutineNode typed result, so callers get its
        // specific API. It still lands in the same ordered list.
        return createAndAdd(RoutineNode.class, auxiliaryNodes);
    }

    @Override
    public void visit(QueryBuilder builder) {
        super.visit(builder);
        // No indent here, unlike TableReferenceNode's trigger lines.
        auxiliaryNodes.forEach(node -> builder.newline().append(node));
    }
}
