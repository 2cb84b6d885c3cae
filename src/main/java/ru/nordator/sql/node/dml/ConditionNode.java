/*
 * Builds a condition that can nest: actions and sub-conditions share one list, each rendered on an
 * indented new line under this node's own text. parens() is kept apart from that list.
 */
package ru.nordator.sql.node.dml;

import java.util.ArrayList;
import java.util.List;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.node.NodeList;
import ru.nordator.sql.node.common.ParensNode;
import ru.nordator.sql.node.common.SpacedNode;

public class ConditionNode extends SpacedNode {

    /**
     * Holds both action() and condition() results in call order.
     */
    private final List<Node> conditionNodes = new ArrayList<>();

    public NodeList action() {
        return createAndAdd(SpacedNode.class, conditionNodes);
    }

    public ConditionNode condition() {
        // Returns a ConditionNode, so conditions nest recursively and each level adds another
        // indent.
        return createAndAdd(ConditionNode.class, conditionNodes);
    }

    public ParensNode parens() {
        // Goes through sublist, not conditionNodes, so the loop in visit never writes it.
        return sublist(ParensNode.class);
    }

    @Override
    public void visit(QueryBuilder builder) {
        super.visit(builder);
        conditionNodes.forEach(node -> builder.indent().newline().append(node));
    }
}
