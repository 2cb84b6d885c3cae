/*
 * Builds an INSERT statement from one ordered clause list. OVERRIDING, VALUES and SELECT parts are
 * written on the head's line after a space, while the defaults and RETURNING parts start new
 * lines. Output order is the order in which the clause methods were called.
 */
package ru.nordator.sql.node.dml;

import java.util.ArrayList;
import java.util.List;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.node.common.SpacedNode;

public class InsertNode extends SpacedNode {

    private final List<Node> auxiliaryNodes = new ArrayList<>();

    /**
     * Returns a SpacedNode rather than a dedicated type. Since useWhitespace does not match it, it
     * goes on a new line.
     */
    public SpacedNode defaults() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    public OverridingNode overriding() {
        return createAndAdd(OverridingNode.class, auxiliaryNodes);
    }

    public ValuesNode values() {
        return createAndAdd(ValuesNode.class, auxiliaryNodes);
    }

    public ReturningNode returning() {
        return createAndAdd(ReturningNode.class, auxiliaryNodes);
    }

    public SelectNode select() {
        return createAndAdd(SelectNode.class, auxiliaryNodes);
    }

    @Override
    public void visit(QueryBuilder builder) {
        super.visit(builder);
        for (Node node : auxiliaryNodes) {
            // Example: values() then returning() gives the head, a space, the VALUES text, then
            // RETURNING on a new line.
            if (useWhitespace(node)) {
                builder.whitespace().append(node);
            } else {
                builder.newline().append(node);
            }
        }
    }

    /**
     * Matches by instanceof, so subclasses of these three types also stay on the head's line.
     */
    private boolean useWhitespace(Node node) {
        return node instanceof OverridingNode ||
                node instanceof ValuesNode ||
                node instanceof SelectNode;
    }
}
