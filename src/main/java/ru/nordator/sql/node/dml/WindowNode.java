/*
 * Writes a WINDOW clause whose first element follows the head on the same line, with each later
 * element on its own new line. An empty list writes only the head.
 */
package ru.nordator.sql.node.dml;

import java.util.ArrayList;
import java.util.List;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.node.common.SpacedNode;

public class WindowNode extends SpacedNode {

    private final List<Node> auxiliaryNodes = new ArrayList<>();

    public SpacedNode element() {
        // Returns a plain SpacedNode, not a WindowNodeElement.
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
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
            // Cleared after the first pass. Example: with three elements, the first follows a
            // space and the second and third each start a new line.
            first = false;
        }
    }
}
