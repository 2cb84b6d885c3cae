/*
 * Writes a tag list: the head, then each tag() entry on an indented new line in call order.
 */
package ru.nordator.sql.node.dml;

import java.util.ArrayList;
import java.util.List;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.node.NodeList;
import ru.nordator.sql.node.common.ConcatNode;
import ru.nordator.sql.node.common.SpacedNode;

public class TagsNode extends SpacedNode {

    private final List<Node> auxiliaryNodes = new ArrayList<>();

    public NodeList tag() {
        // Uses ConcatNode, so the parts within one tag are joined by ConcatNode's rules.
        return createAndAdd(ConcatNode.class, auxiliaryNodes);
    }

    @Override
    public void visit(QueryBuilder builder) {
        super.visit(builder);
        auxiliaryNodes.forEach(node -> builder.indent().newline().append(node));
    }
}
