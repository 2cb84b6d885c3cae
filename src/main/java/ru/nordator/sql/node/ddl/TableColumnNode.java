/*
 * Prints one column definition: its main tokens space-separated, then each attribute clause on an
 * indented line beneath them. All six builder methods share one auxiliaryNodes list, which visit
 * prints in list order.
 */
package ru.nordator.sql.node.ddl;

import java.util.ArrayList;
import java.util.List;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.node.NodeList;
import ru.nordator.sql.node.common.SpacedNode;

public class TableColumnNode extends SpacedNode {

    private final List<Node> auxiliaryNodes = new ArrayList<>();

    public NodeList defaultNode() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    public NodeList notnull() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    /**
     * character and constraint build nodes that carry their own sub-clauses, CharacterSetNode and
     * TableConstraintNode, while defaultNode, notnull, computed and generated build plain
     * SpacedNode clauses.
     */
    public CharacterSetNode character() {
        return createAndAdd(CharacterSetNode.class, auxiliaryNodes);
    }

    public NodeList computed() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    public NodeList generated() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    public TableConstraintNode constraint() {
        return createAndAdd(TableConstraintNode.class, auxiliaryNodes);
    }

    @Override
    public void visit(QueryBuilder queryBuilder) {
        super.visit(queryBuilder);
        // Calling indent() before each newline() sets these clauses apart from the column's main
        // tokens, unlike CharacterSetNode, which uses newline() alone for its own clauses.
        auxiliaryNodes.forEach(node -> queryBuilder.indent().newline().append(node));
    }
}
