package ru.nordator.sql.node;

import ru.nordator.sql.token.QueryToken;

/**
 * A node that holds child nodes; the parsers fill it token by token.
 */
public interface NodeList extends Node {

    /**
     * Adds the token's comments, then the token itself.
     */
    void add(QueryToken token);

    /**
     * Adds and returns a new child that writes its nodes back to back.
     */
    NodeList concat();

    /**
     * Adds and returns a new child that writes its nodes one space apart.
     */
    NodeList spaced();

    /**
     * Adds and returns a new child of the given class.
     */
    <T extends Node> T sublist(Class<T> clazz);
}
