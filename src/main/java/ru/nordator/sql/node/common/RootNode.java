package ru.nordator.sql.node.common;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.node.AbstractNodeList;
import ru.nordator.sql.node.Node;

/**
 * Корневой узел
 */
public class RootNode extends AbstractNodeList {

    /**
     * Separates top-level nodes with a blank line (two newlines); an empty root prints nothing.
     */
    @Override
    public void visit(QueryBuilder queryBuilder) {
        if (nodes.isEmpty()) return;
        // Removes the first node from the list, so a second visit prints different output and the
        // first statement is lost.
        queryBuilder.append(nodes.remove(0));
        nodes.forEach(n -> queryBuilder.newline().newline().append(n));
    }

}
