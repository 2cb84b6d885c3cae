/*
 * Builds a MERGE statement. Condition, USING, plan and RETURNING parts go into one shared list,
 * and visit writes each one on a new line after the head. Output order follows call order, with
 * nothing reordered.
 */
package ru.nordator.sql.node.dml;

import java.util.ArrayList;
import java.util.List;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.node.NodeList;
import ru.nordator.sql.node.common.SpacedNode;

public class MergeNode extends SpacedNode {

    private final List<Node> auxiliaryNodes = new ArrayList<>();

    public ConditionNode condition() {
        // ConditionNode renders its own nested children indented, so the branches under this
        // condition indent further.
        return createAndAdd(ConditionNode.class, auxiliaryNodes);
    }

    public NodeList using() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    public PlanNode plan() {
        return createAndAdd(PlanNode.class, auxiliaryNodes);
    }

    public ReturningNode returning() {
        return createAndAdd(ReturningNode.class, auxiliaryNodes);
    }

    @Override
    public void visit(QueryBuilder builder) {
        super.visit(builder);
        // Every entry is treated the same way here, with no type checks.
        auxiliaryNodes.forEach(node -> builder.newline().append(node));
    }
}
