/*
 * Writes a FROM clause, then each join() result on a new line. Each join line is indented when the
 * configuration sets indentBeforeJoin.
 */
package ru.nordator.sql.node.dml;

import java.util.ArrayList;
import java.util.List;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.node.common.SpacedNode;

public class FromNode extends SpacedNode {

    private final List<Node> joinNodes = new ArrayList<>();

    public JoinNode join() {
        return createAndAdd(JoinNode.class, joinNodes);
    }

    @Override
    public void visit(QueryBuilder builder) {
        super.visit(builder);
        // Read once per visit, so every join in this clause gets the same layout.
        boolean withIndent = builder.configuration().indentBeforeJoin;
        for (Node node : joinNodes) {
            // When the flag is false, the builder is used as is, with no indent() call.
            QueryBuilder nodeBuilder = withIndent
                    ? builder.indent()
                    : builder;
            nodeBuilder.newline().append(node);
        }
    }
}
