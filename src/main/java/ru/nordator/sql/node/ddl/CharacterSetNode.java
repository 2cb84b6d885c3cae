/*
 * Prints its main tokens space-separated, then puts each entry of auxiliaryNodes, filled through
 * collation(), on a new line using newline() without indent().
 */
package ru.nordator.sql.node.ddl;

import java.util.ArrayList;
import java.util.List;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.node.NodeList;
import ru.nordator.sql.node.common.SpacedNode;

public class CharacterSetNode extends SpacedNode {

    private final List<Node> auxiliaryNodes = new ArrayList<>();

    public NodeList collation() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    @Override
    public void visit(QueryBuilder queryBuilder) {
        super.visit(queryBuilder);
        // An empty auxiliaryNodes list adds no newline at all.
        auxiliaryNodes.forEach(node -> queryBuilder.newline().append(node));
    }
}
