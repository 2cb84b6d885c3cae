/*
 * Prints the collation's own tokens space-separated, then each sub-clause on its own line with
 * newline() alone, in the order the entries sit in auxiliaryNodes.
 */
package ru.nordator.sql.node.ddl;

import java.util.ArrayList;
import java.util.List;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.node.NodeList;
import ru.nordator.sql.node.common.SpacedNode;

public class CollationNode extends SpacedNode {

    private final List<Node> auxiliaryNodes = new ArrayList<>();

    /**
     * forNode, from, pad, caseNode and accent all build a plain SpacedNode into the same list, so
     * they differ only by name. Output order follows the shared list, not which method was used.
     */
    public NodeList forNode() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    public NodeList from() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    public NodeList pad() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    public NodeList caseNode() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    public NodeList accent() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    @Override
    public void visit(QueryBuilder queryBuilder) {
        super.visit(queryBuilder);
        auxiliaryNodes.forEach(node -> queryBuilder.newline().append(node));
    }
}
