/*
 * Prints its main tokens space-separated and then its element entries, each built as a ConcatNode
 * so its pieces print with no spaces.
 */
package ru.nordator.sql.node.ddl;

import java.util.ArrayList;
import java.util.List;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.node.NodeList;
import ru.nordator.sql.node.common.ConcatNode;
import ru.nordator.sql.node.common.SpacedNode;

public class PrivilegesNode extends SpacedNode {

    private final List<Node> auxiliaryNodes = new ArrayList<>();

    public NodeList element() {
        return createAndAdd(ConcatNode.class, auxiliaryNodes);
    }

    @Override
    public void visit(QueryBuilder queryBuilder) {
        super.visit(queryBuilder);
        // Exactly one element stays on the same line after a space. Two or more each get an
        // indented line. Zero adds nothing.
        if (auxiliaryNodes.size() == 1)
            queryBuilder.whitespace().append(auxiliaryNodes.getFirst());
        else
            auxiliaryNodes.forEach(node -> queryBuilder.indent().newline().append(node));
    }
}
