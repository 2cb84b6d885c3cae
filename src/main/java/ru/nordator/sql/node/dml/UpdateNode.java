/*
 * Builds an UPDATE statement. Eight clause methods feed one shared list, and visit writes each
 * entry on a new line after the head. Unlike DeleteNode and InsertNode, no clause type is kept on
 * the head's line, and output order is the order of the calls.
 */
package ru.nordator.sql.node.dml;

import java.util.ArrayList;
import java.util.List;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.node.common.SpacedNode;

public class UpdateNode extends SpacedNode {

    /**
     * Shared by all eight clause methods, so calling set() after where() writes SET below WHERE.
     */
    private final List<Node> auxiliaryNodes = new ArrayList<>();

    public SetNode set() {
        return createAndAdd(SetNode.class, auxiliaryNodes);
    }

    public WhereNode where() {
        return createAndAdd(WhereNode.class, auxiliaryNodes);
    }

    public PlanNode plan() {
        return createAndAdd(PlanNode.class, auxiliaryNodes);
    }

    public RowsNode rows() {
        return createAndAdd(RowsNode.class, auxiliaryNodes);
    }

    public SkipNode skip() {
        return createAndAdd(SkipNode.class, auxiliaryNodes);
    }

    public ValuesNode values() {
        return createAndAdd(ValuesNode.class, auxiliaryNodes);
    }

    public MatchingNode matching() {
        return createAndAdd(MatchingNode.class, auxiliaryNodes);
    }

    public ReturningNode returning() {
        return createAndAdd(ReturningNode.class, auxiliaryNodes);
    }

    @Override
    public void visit(QueryBuilder builder) {
        super.visit(builder);
        // Example: set(), where(), returning() gives four lines: the head, then SET, WHERE and
        // RETURNING, each on its own line.
        auxiliaryNodes.forEach(node -> builder.newline().append(node));
    }
}
