/*
 * Prints a domain definition: its main tokens space-separated, then every option clause on a fresh
 * line without indent(). Nine builder methods feed one shared auxiliaryNodes list, which visit
 * prints in list order, so the method a clause came from has no effect on where it appears.
 */
package ru.nordator.sql.node.ddl;

import java.util.ArrayList;
import java.util.List;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.node.NodeList;
import ru.nordator.sql.node.common.SpacedNode;
import ru.nordator.sql.node.dml.ConditionNode;

public class DomainNode extends SpacedNode {

    private final List<Node> auxiliaryNodes = new ArrayList<>();

    public NodeList add() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    public NodeList character() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    /**
     * This is the only clause built as a ConditionNode rather than a plain SpacedNode, yet it is
     * still printed on its own line like the rest.
     */
    public ConditionNode check() {
        return createAndAdd(ConditionNode.class, auxiliaryNodes);
    }

    public NodeList collate() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    public NodeList defaults() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    public NodeList drop() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    /**
     * This builds the same SpacedNode as its neighbours but is declared to return SpacedNode,
     * which gives callers that concrete type instead of NodeList.
     */
    public SpacedNode notnull() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    public NodeList set() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    public NodeList type() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    @Override
    public void visit(QueryBuilder queryBuilder) {
        super.visit(queryBuilder);
        auxiliaryNodes.forEach(node -> queryBuilder.newline().append(node));
    }
}
