/*
 * Leaf node that wraps one QueryToken under its own class, so formatting code can tell it apart by
 * type.
 */
package ru.nordator.sql.node.common;

import ru.nordator.sql.node.AbstractNode;
import ru.nordator.sql.token.QueryToken;

public class TokenSingleCommentNode extends AbstractNode {
    public TokenSingleCommentNode(QueryToken token) {
        super(token);
    }
}
