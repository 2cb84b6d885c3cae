/*
 * Builds a WITH statement in which elements and the final SELECT share one ordered list. The first
 * entry stays on the head's line after a space, and each later entry starts a new line.
 */
package ru.nordator.sql.node.dml;

import java.util.ArrayList;
import java.util.List;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.node.common.SpacedNode;

public class WithNode extends SpacedNode {

    /**
     * Holds both element() and select() results, in call order.
     */
    private final List<Node> auxiliaryNodes = new ArrayList<>();

    public WithNodeElement element() {
        return createAndAdd(WithNodeElement.class, auxiliaryNodes);
    }

    public SelectNode select() {
        // Takes the next place in the shared list. Called first, it would sit on the head's line.
        return createAndAdd(SelectNode.class, auxiliaryNodes);
    }

    @Override
    public void visit(QueryBuilder builder) {
        super.visit(builder);
        // First element stays on the same line, the rest go on new lines
        boolean first = true;
        for (Node node : auxiliaryNodes) {
            if (first) {
                builder.whitespace().append(node);
            } else {
                builder.newline().append(node);
            }
            // Example: two elements and then a select give the first element on the head's line,
            // with the second element and the SELECT each on a new line.
            first = false;
        }
    }
}
