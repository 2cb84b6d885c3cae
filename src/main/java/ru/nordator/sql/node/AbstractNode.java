package ru.nordator.sql.node;

import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.token.QueryToken;

/**
 * A leaf made from one token; it writes the token's text.
 */
public abstract class AbstractNode implements Node {

    private final QueryToken token;

    protected AbstractNode(QueryToken token) {
        this.token = token;
    }

    @Override
    public void visit(QueryBuilder queryBuilder) {
        // Writes only the text. Any space or line break around the leaf comes from the node that
        // holds it.
        queryBuilder.append(token.text());
    }
}
