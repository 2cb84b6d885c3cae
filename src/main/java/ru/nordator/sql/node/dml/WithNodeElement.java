/*
 * Writes one WITH element: its head, then each operator() entry on an indented new line in call
 * order.
 */
package ru.nordator.sql.node.dml;

import java.util.ArrayList;
import java.util.List;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.node.NodeList;
import ru.nordator.sql.node.common.ConcatNode;
import ru.nordator.sql.node.common.SpacedNode;

public class WithNodeElement extends SpacedNode {

    private final List<Node> auxiliaryNodes = new ArrayList<>();

    public NodeList columns() {
        // Goes through sublist rather than auxiliaryNodes, so the loop in visit never writes it.
        return sublist(ConcatNode.class);
    }

    public NodeList operator() {
        // Uses ConcatNode, so each operator's parts are joined by ConcatNode's rules.
        return createAndAdd(ConcatNode.class, auxiliaryNodes);
    }

    @Override
    public void visit(QueryBuilder builder) {
        super.visit(builder);
        auxiliaryNodes.forEach(node -> builder.indent().newline().append(node));
    }
}
