/*
 * Prints the index tokens space-separated, then each clause on a new line without indent(), in the
 * order the clauses sit in the shared auxiliaryNodes list.
 */
package ru.nordator.sql.node.ddl;

import java.util.ArrayList;
import java.util.List;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.node.NodeList;
import ru.nordator.sql.node.common.SpacedNode;
import ru.nordator.sql.node.dml.WhereNode;

public class IndexNode extends SpacedNode {

    private final List<Node> auxiliaryNodes = new ArrayList<>();

    public NodeList column() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    public NodeList computed() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    public NodeList tablespace() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    /**
     * Only where builds a WhereNode; column, computed and tablespace build plain SpacedNode
     * clauses.
     */
    public WhereNode where() {
        return createAndAdd(WhereNode.class, auxiliaryNodes);
    }

    @Override
    public void visit(QueryBuilder queryBuilder) {
        super.visit(queryBuilder);
        auxiliaryNodes.forEach(node -> queryBuilder.newline().append(node));
    }
}
