/*
 * Builds a DELETE statement. Each clause method adds to one ordered list, and visit writes them in
 * call order. The FROM clause is kept on the head's line, while every other clause starts a new
 * line.
 */
package ru.nordator.sql.node.dml;

import java.util.ArrayList;
import java.util.List;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.node.common.SpacedNode;

public class DeleteNode extends SpacedNode {

    /**
     * Output follows call order, so calling where() before from() puts WHERE ahead of FROM.
     */
    private final List<Node> auxiliaryNodes = new ArrayList<>();

    public FromNode from() {
        return createAndAdd(FromNode.class, auxiliaryNodes);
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

    public ReturningNode returning() {
        return createAndAdd(ReturningNode.class, auxiliaryNodes);
    }

    @Override
    public void visit(QueryBuilder builder) {
        super.visit(builder);
        // Example: from() then where() gives the head, a space, the FROM text, then WHERE on a new
        // line.
        for (Node node : auxiliaryNodes) {
            // FROM stays on the DELETE line, other clauses start a new line
            if (node instanceof FromNode) {
                builder.whitespace().append(node);
            } else {
                builder.newline().append(node);
            }
        }
    }
}
