package ru.nordator.sql.node;

import ru.nordator.sql.QueryBuilder;

/**
 * A node of the tree; it writes itself into the builder.
 */
public interface Node {

    /**
     * Writing must leave the node unchanged, so the same tree written twice gives the same text.
     */
    void visit(QueryBuilder queryBuilder);
}
