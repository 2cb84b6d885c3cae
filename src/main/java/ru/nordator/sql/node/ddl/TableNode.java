/*
 * Builds a table statement from its own spaced content plus clause lists. visit writes each clause
 * on a new line, in the order the clause methods were called. setAlterQuery must be called before
 * visit for indenting to apply.
 */
package ru.nordator.sql.node.ddl;

import java.util.ArrayList;
import java.util.List;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.node.NodeList;
import ru.nordator.sql.node.common.ConcatNode;
import ru.nordator.sql.node.common.SpacedNode;

public class TableNode extends SpacedNode {

    /**
     * One list shared by all six clause methods, so call order is output order. Calling a method
     * twice adds a second clause.
     */
    private final List<Node> auxiliaryNodes = new ArrayList<>();
    private boolean alterQuery = false;

    public NodeList external() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    public NodeList commit() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    public NodeList modification() {
        // Unlike the other clauses, this one goes through ConcatNode, so its parts are joined by
        // ConcatNode's rules rather than SpacedNode's.
        return createAndAdd(ConcatNode.class, auxiliaryNodes);
    }

    public NodeList security() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    public NodeList tablespace() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    public void setAlterQuery(boolean alterQuery) {
        // Read only by visit. It defaults to false, which gives unindented clauses.
        this.alterQuery = alterQuery;
    }

    @Override
    public void visit(QueryBuilder builder) {
        super.visit(builder);
        for (Node node : auxiliaryNodes) {
            // ALTER queries indent each clause under the statement
            if (alterQuery) {
                builder.indent().newline().append(node);
            } else {
                // Non-ALTER case: newline only, no indent() call.
                builder.newline().append(node);
            }
        }
    }

    public NodeList columns() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }
}
