/*
 * Prints the top-level statements in order, and prints nothing at all when there are none.
 */
package ru.nordator.sql.node.common;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.node.AbstractNodeList;
import ru.nordator.sql.node.Node;

/**
 * Корневой узел
 */
public class RootNode extends AbstractNodeList {

    @Override
    public void visit(QueryBuilder queryBuilder) {
        if (nodes.isEmpty()) return;
        queryBuilder.append(nodes.getFirst());
        // Two newlines before each later statement leave one empty line between statements and
        // none before the first.
        nodes.subList(1, nodes.size()).forEach(n -> queryBuilder.newline().newline().append(n));
    }

}
