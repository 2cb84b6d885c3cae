package ru.nordator.sql.node.common;

import ru.nordator.sql.node.AbstractNode;
import ru.nordator.sql.token.QueryToken;

/**
 * Базовый класс для вершины в иерархического дерева
 */
public class TokenNode extends AbstractNode {
    /**
     * A plain token. TableColumnsNode prints TokenNode without an indent.
     */
    public TokenNode(QueryToken token) {
        super(token);
    }
}
