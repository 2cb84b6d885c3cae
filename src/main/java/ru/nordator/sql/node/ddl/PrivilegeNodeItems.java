/*
 * Prints its main tokens space-separated, then the item entries, each built as a ConcatNode so its
 * pieces print with no spaces.
 */
package ru.nordator.sql.node.ddl;

import java.util.ArrayList;
import java.util.List;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.node.NodeList;
import ru.nordator.sql.node.common.ConcatNode;
import ru.nordator.sql.node.common.SpacedNode;

public class PrivilegeNodeItems extends SpacedNode {

    private final List<Node> auxiliaryNodes = new ArrayList<>();

    public NodeList item() {
        return createAndAdd(ConcatNode.class, auxiliaryNodes);
    }

    @Override
    public void visit(QueryBuilder queryBuilder) {
        super.visit(queryBuilder);
        boolean first = true;
        for (Node node : auxiliaryNodes) {
            // The first item goes on the same line after one space, and every later item goes on
            // its own indented line. For example, three items give one line with the first item
            // and then two indented lines.
            if (first)
                queryBuilder.whitespace().append(node);
            else
                queryBuilder.indent().newline().append(node);
            first = false;
        }
    }
}
