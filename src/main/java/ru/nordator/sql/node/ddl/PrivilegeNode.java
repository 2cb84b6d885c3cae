/*
 * Prints the privilege tokens space-separated, then the clauses built by config() and items(),
 * which share one auxiliaryNodes list.
 */
package ru.nordator.sql.node.ddl;

import java.util.ArrayList;
import java.util.List;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.node.NodeList;
import ru.nordator.sql.node.common.SpacedNode;

public class PrivilegeNode extends SpacedNode {

    private final List<Node> auxiliaryNodes = new ArrayList<>();

    public NodeList config() {
        return createAndAdd(SpacedNode.class, auxiliaryNodes);
    }

    public PrivilegeNodeItems items() {
        return createAndAdd(PrivilegeNodeItems.class, auxiliaryNodes);
    }

    @Override
    public void visit(QueryBuilder queryBuilder) {
        super.visit(queryBuilder);
        boolean first = true;
        for (Node node : auxiliaryNodes) {
            // The first entry follows the main tokens directly, with no space or newline between
            // them. Each later entry starts a new line without indent(). For example, the list
            // [items, config] prints items glued on and config on the next line.
            if (first)
                queryBuilder.append(node);
            else
                queryBuilder.newline().append(node);
            first = false;
        }
    }
}
