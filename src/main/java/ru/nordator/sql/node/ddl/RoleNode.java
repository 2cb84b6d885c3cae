/*
 * Prints the role tokens space-separated, then each PrivilegesNode built by privilege() on a new
 * line without indent(), in the order of auxiliaryNodes.
 */
package ru.nordator.sql.node.ddl;

import java.util.ArrayList;
import java.util.List;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.node.common.SpacedNode;

public class RoleNode extends SpacedNode {

    private final List<Node> auxiliaryNodes = new ArrayList<>();

    public PrivilegesNode privilege() {
        return createAndAdd(PrivilegesNode.class, auxiliaryNodes);
    }

    @Override
    public void visit(QueryBuilder queryBuilder) {
        super.visit(queryBuilder);
        auxiliaryNodes.forEach(node -> queryBuilder.newline().append(node));
    }
}
